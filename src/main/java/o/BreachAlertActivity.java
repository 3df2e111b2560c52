/*
 * Shows a feed of alert tweets as a list grouped under date headers. Setting up the views shows a
 * loading layout and starts a feed load. The event bus then calls onTweetsLoaded, which flattens
 * the tweets into header and entry items, stores the newest tweet id and hides the loading layout.
 * The nested adapter binds both kinds of item to one card layout, and each card's share button
 * uses a ShareClickListener.
 */
package o;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppPreferences;
import app.BaseActivity;

import com.squareup.otto.Subscribe;

import com.telteno.key.common.internal.http.TwitterTweet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class BreachAlertActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private BreachAlertAdapter adapter;

    @Override
    public void loadContentViews() {
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The banner shows only while the alert_what_is preference is empty. Tapping its cross
        // hides it and stores a value, so later visits skip it.
        if (AppPreferences.getString("alert_what_is").isEmpty()) {
            findViewById(R.id.banner_what_is).setVisibility(View.VISIBLE);
            findViewById(R.id.banner_cross).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.banner_what_is).setVisibility(View.GONE);
                    AppPreferences.put("alert_what_is", "1");
                }
            });
        }

        // The loading layout stays visible until onTweetsLoaded hides it, which happens on success
        // and on error alike.
        findViewById(R.id.loading_layout).setVisibility(View.VISIBLE);
        AlertFeed.load(this,true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getContentView() {
        return R.layout.activity_breach_alert;
    }

    @Override
    public String getUpstreamViewName() {
        return "Breach alert View";
    }

    /**
     * Receives the feed result from the event bus. On error it only hides the loading layout and
     * leaves any list already shown untouched.
     */
    @Subscribe
    public void onTweetsLoaded(AlertsEvent response) {
        if (response.error != null) {
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
        } else {
            ArrayList<TwitterTweet> tweetsList;
            tweetsList = response.tweets;
            // Items alternate between type 1 date headers, which hold a formatted date string, and
            // type 2 entries, which hold an AlertContent. The adapter tells them apart by this
            // type.
            ArrayList<AlertItem> items = new ArrayList<>();
            String dateString = "";
            String latestDate = "";
            for (TwitterTweet tweet : tweetsList) {
                String url = "";
                JsonObject entitiesJSON = new Gson().toJsonTree(tweet.getEntities()).getAsJsonObject();
                dateString = DateFormatter.format(tweet.getDate());
                // A header is added whenever the formatted date differs from the previous tweet's,
                // so tweets dated A, A, B give header A, tweet, tweet, header B, tweet. Same-day
                // tweets that are not adjacent get a header each.
                if (latestDate.isEmpty() || !dateString.equalsIgnoreCase(latestDate)) {
                    items.add(new AlertItem(1, String.valueOf(dateString)));
                    latestDate = dateString;
                }
                String content = tweet.getContent();
                int linkIndex = content.indexOf("http");
                if (linkIndex != -1) {
                    content = content.substring(0, linkIndex);
                }
                // The link is the expanded_url of the first entry in the entities' urls array;
                // with no entries the url stays empty.
                if (entitiesJSON.get("urls").getAsJsonArray().size() > 0)
                    url = entitiesJSON.get("urls").getAsJsonArray().get(0).getAsJsonObject().get("expanded_url").getAsString();
                items.add(new AlertItem(2, new AlertContent(content.replace("\n",""), url)));
                // The first tweet directly follows its date header, so it is the newest one
                if (items.size() == 2)
                    AppPreferences.put("alert_since_id", tweet.getId());
            }
            // The adapter is built once and afterwards only given the new list.
            // notifyDataSetChanged then redraws every row, since any position may have changed.
            if (adapter == null)
                adapter = new BreachAlertAdapter(items, this);
            else
                adapter.items = items;
            RecyclerView recyclerView = findViewById(R.id.recycler_view);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            findViewById(R.id.loading_layout).setVisibility(View.GONE);
            // The pending count kept by AlertFeed is cleared once the list has been shown.
            if (AlertFeed.pendingCount != 0) {
                AlertFeed.pendingCount = 0;
            }
        }
    }

    /**
     * One row of the list: type 1 carries a date string in value, type 2 an AlertContent.
     */
    final class AlertItem {
        int type;
        Object value;

        public AlertItem(int type, Object Object) {
            this.type = type;
            this.value = Object;
        }
    }

    /**
     * Shortened tweet text plus the first expanded link, which may be empty.
     */
    final class AlertContent {
        String content,url;
        public AlertContent(String content, String url) {
            this.content = content;
            this.url = url;
        }
    }

    /**
     * Binds the flat list of headers and entries to a single card layout, switching parts of it on
     * or off by item type.
     */
    public final class BreachAlertAdapter extends RecyclerView.Adapter {

        ArrayList<AlertItem> items;

        Context context;

        public BreachAlertAdapter(ArrayList<AlertItem> data, Context context) {
            items = data;
            this.context = context;
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Each branch sets the visibility and card look it relies on, because a recycled holder
         * may last have shown the other type. A type other than 1 or 2 leaves the holder
         * unchanged.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlertViewHolder Holder = (AlertViewHolder) holder;
            AlertItem item = items.get(position);
            if (item.type == 1) {
                Holder.dateText.setText(item.value.toString());
                Holder.tweetLayout.setVisibility(View.GONE);
                Holder.dateText.setVisibility(View.VISIBLE);
                // Headers get a flat, see-through card. Below API 21 this is done by hiding the
                // background drawable and zeroing the max elevation; otherwise by a transparent
                // card colour and zero elevation.
                if (Build.VERSION.SDK_INT < 21) {
                    Holder.cardView.getBackground().setAlpha(0);
                    Holder.cardView.setMaxCardElevation(0);
                    Holder.cardView.setUseCompatPadding(true);
                } else {
                    Holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent));
                    Holder.cardView.setCardElevation(0);
                }

            } else if (item.type == 2) {
                AlertContent alert = (AlertContent) item.value;
                Holder.contentText.setText(alert.content);
                Holder.urlText.setText(alert.url);
                // A new listener is made on each bind, so sharing reads this holder's current
                // text.
                Holder.shareButton.setOnClickListener(new ShareClickListener(this, Holder));
                if (Build.VERSION.SDK_INT < 21) {
                    Holder.cardView.setMaxCardElevation(10);
                    Holder.cardView.setUseCompatPadding(true);
                } else {
                    Holder.cardView.setCardElevation(10);
                }
                Holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.cards_view_gray));
                Holder.tweetLayout.setVisibility(View.VISIBLE);
                Holder.dateText.setVisibility(View.GONE);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.item_breach_alert, parent, false);
            AlertViewHolder childHolder = new AlertViewHolder(v);
            return childHolder;
        }

        public final class AlertViewHolder extends RecyclerView.ViewHolder

        {
            TextView dateText;
            LinearLayout tweetLayout;
            TextView contentText;
            TextView urlText;
            ImageView shareButton;
            CardView cardView;

            public AlertViewHolder(View v) {
                super(v);
                dateText = v.findViewById(R.id.date_item);
                tweetLayout = v.findViewById(R.id.tweet_layout);
                contentText = v.findViewById(R.id.content_item);
                urlText = v.findViewById(R.id.url_item);
                shareButton = v.findViewById(R.id.share_button);
                cardView = v.findViewById(R.id.c_view);

            }
        }
    }
}
