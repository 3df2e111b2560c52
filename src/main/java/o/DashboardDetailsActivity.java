/*
 * Shows one category of a password audit as a list. An intent extra picks the category, and
 * loadContentViews reads the matching static list or map from PasswordAudit. It then styles the
 * header, sets an action bar title with a count and wraps the data in ListRow items that
 * EntryAdapter turns into views. Plain categories give one entry row per Entry. The reused
 * category gives a header row per shared secret followed by that secret's entry rows, largest
 * groups first. Entry rows open DetailActivity with a shared-element transition; a result code of
 * 6000 recreates this activity.
 */
package o;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.telteno.key.common.internal.pojo.Entry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import app.BaseActivity;
import app.DetailActivity;
import app.FavoritesWidget;
import app.ServiceIconFactory;

public class DashboardDetailsActivity extends BaseActivity
{
    /**
     * Assigned only by showEntries or the reused branch; it stays null for empty and unrecognised
     * categories, so the list then receives a null adapter.
     */
    private EntryAdapter m_adapter;
    /**
     * Id of the entry whose share button was last tapped; set in the click listener just before it
     * is sent as the "uuid" extra.
     */
    private String m_entryToBeShared;
    private ListView m_list;
    /**
     * Category chosen from the "strength" extra; read once in loadContentViews.
     */
    private int m_testId;
    
    @Override
    public int getContentView() {
        return R.layout.activity_dashboard_details;
    }
    
    @Override
    public void loadContentViews() {
        // Without an intent the method returns before any title, header or adapter is set.
        final Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        // Selects which audit result is shown: 0 weak, 1 moderate, 2 strong, 3 reused, 4 common. Any
        // other value falls to the default case and only the adapter assignment below runs.
        this.m_testId = intent.getIntExtra("strength", 0);
        this.m_list = this.findViewById(R.id.dashboard_list);
        // Stays 0 when the audit list is null, so a null list takes the empty-state path and the
        // title ends in "(0)".
        int size = 0;
        switch (this.m_testId) {
            case 0: {
                ArrayList<Entry> list;
                if (PasswordAudit.weakEntries != null) {
                    list = PasswordAudit.weakEntries;
                    size = list.size();
                }
                else {
                    list = null;
                }
                // Example: an empty or null weak list gives size 0, so the success state is shown;
                // three weak entries give size 3, a coloured header and three rows.
                if (size <= 0) {
                    this.showEmptyState(R.string.weak_zero);
                }
                else {
                    this.findViewById(R.id.dashboard_header).setBackgroundColor(ContextCompat.getColor((Context)this, R.color.strength_too_weak));
                    ((ImageView)this.findViewById(R.id.dashboard_header_icon)).setImageResource(R.drawable.dashboard_ic_weak);
                    ((TextView)this.findViewById(R.id.dashboard_header_text)).setText(R.string.weak_text);
                    this.showEntries(list);
                }
                // With size 3 the title reads as the weak_passwords string followed by " (3)"; the
                // count is appended even for the empty state.
                this.getSupportActionBar().setTitle(this.getResources().getString(R.string.weak_passwords) + " (" + size + ")");
                break;
            }
            case 1: {
                ArrayList<Entry> list;
                if (PasswordAudit.moderateEntries != null) {
                    list = PasswordAudit.moderateEntries;
                    size = list.size();
                }
                else {
                    list = null;
                }
                if (size <= 0) {
                    this.showEmptyState(R.string.moderate_zero);
                }
                else {
                    this.findViewById(R.id.dashboard_header).setBackgroundColor(ContextCompat.getColor((Context)this, R.color.strength_moderate));
                    ((ImageView)this.findViewById(R.id.dashboard_header_icon)).setImageResource(R.drawable.dashboard_ic_moderate);
                    // Non-breaking characters keep the product name on one line
                    final String appName = "ID PROTECTION".replace('-', '\u2011').replace(' ', '\u00a0');
                    final String message = this.getResources().getString(R.string.moderate_text, new Object[] { appName });
                    ((TextView)this.findViewById(R.id.dashboard_header_text)).setText((CharSequence)message);
                    this.showEntries(list);
                }
                this.getSupportActionBar().setTitle(this.getResources().getString(R.string.moderate_passwords) + " (" + size + ")");
                break;
            }
            case 2: {
                ArrayList<Entry> list;
                if (PasswordAudit.strongEntries != null) {
                    list = PasswordAudit.strongEntries;
                    size = list.size();
                }
                else {
                    list = null;
                }
                // Unlike the other cases, an empty strong list has its own positive layout. It
                // hides the count view and shows an HTML message instead of the generic empty
                // state.
                if (size > 0) {
                    this.findViewById(R.id.dashboard_header).setBackgroundColor(ContextCompat.getColor((Context)this, R.color.strength_strong));
                    ((ImageView)this.findViewById(R.id.dashboard_header_icon)).setImageResource(R.drawable.dashboard_ic_strong);
                    ((TextView)this.findViewById(R.id.dashboard_header_text)).setText(R.string.strong_text);
                    this.showEntries(list);
                }
                else {
                    this.findViewById(R.id.dashboard_header).setBackgroundColor(ContextCompat.getColor((Context)this, R.color.strength_moderate));
                    ((ImageView)this.findViewById(R.id.dashboard_header_icon)).setImageResource(R.drawable.dashboard_ic_strong_zero);
                    ((TextView)this.findViewById(R.id.dashboard_header_text)).setText(R.string.strong_zero);
                    this.findViewById(R.id.dashboard_count).setVisibility(View.GONE);
                    final TextView textView = this.findViewById(R.id.dashboard_html_text);
                    textView.setVisibility(View.VISIBLE);
                    final String appName = "ID PROTECTION".replace('-', '\u2011').replace(' ', '\u00a0');
                    // String.format fills the placeholder in the bulleted-list resource with the
                    // non-breaking app name before the result is parsed as HTML.
                    final String format = String.format(this.getResources().getString(R.string.dashboard_bulleted_list), (Object[])new Object[] { appName });
                    // Html.fromHtml(String, int) exists from API 24; older devices fall back to
                    // the one-argument form.
                    if (Build.VERSION.SDK_INT >= 24) {
                        textView.setText(Html.fromHtml(format, 0));
                    }
                    else {
                        textView.setText(Html.fromHtml(format));
                    }
                }
                this.getSupportActionBar().setTitle(this.getResources().getString(R.string.strong_passwords) + " (" + size + ")");
                break;
            }
            case 4: {
                ArrayList<Entry> list;
                if (PasswordAudit.commonPasswordEntries != null) {
                    list = PasswordAudit.commonPasswordEntries;
                    size = list.size();
                }
                else {
                    list = null;
                }
                if (size <= 0) {
                    this.showEmptyState(R.string.common_zero);
                }
                else {
                    this.findViewById(R.id.dashboard_header).setBackgroundColor(ContextCompat.getColor((Context)this, R.color.dashboard_text));
                    ((ImageView)this.findViewById(R.id.dashboard_header_icon)).setImageResource(R.drawable.dashboard_ic_common);
                    final String appName = "ID PROTECTION".replace('-', '\u2011').replace(' ', '\u00a0');
                    final String message = this.getResources().getString(R.string.common_text, new Object[] { appName });
                    ((TextView)this.findViewById(R.id.dashboard_header_text)).setText((CharSequence)message);
                    this.showEntries(list);
                }
                this.getSupportActionBar().setTitle(this.getResources().getString(R.string.common_passwords) + " (" + size + ")");
                break;
            }
            case 3: {
                // The map is read only when the count is positive, and the count is forced to 0
                // whenever reusedPasswords is null, so a null map is never dereferenced.
                Map<String, ArrayList<Entry>> map = null;
                int reusedCount;
                if (PasswordAudit.reusedPasswords != null) {
                    map = PasswordAudit.reusedPasswords;
                    // The group count comes from the "reused" extra rather than from the map, so
                    // the title and the empty check follow the caller's value.
                    reusedCount = intent.getIntExtra("reused", 0);
                }
                else {
                    reusedCount = 0;
                }
                if (reusedCount <= 0) {
                    this.showEmptyState(R.string.reused_zero);
                }
                else {
                    this.findViewById(R.id.dashboard_header).setBackgroundColor(ContextCompat.getColor((Context)this, R.color.dashboard_reused));
                    ((ImageView)this.findViewById(R.id.dashboard_header_icon)).setImageResource(R.drawable.dashboard_ic_reused);
                    ((TextView)this.findViewById(R.id.dashboard_header_text)).setText(R.string.reused_text);
                    // Map entries are copied into a list so they can be sorted; for group sizes 2,
                    // 4 and 3 the comparator yields 4, 3, 2.
                    final List<Map.Entry<String, ArrayList<Entry>>> groups = new LinkedList<Map.Entry<String, ArrayList<Entry>>>(map.entrySet());
                    // Largest groups first
                    Collections.sort(groups, (first, second) -> second.getValue().size() - first.getValue().size());
                    // Each group becomes a type 1 header holding its size and key, then one type 2
                    // row per entry. A key shared by three entries gives four rows.
                    final ArrayList<ListRow> rows = new ArrayList<ListRow>();
                    for (final Map.Entry<String, ArrayList<Entry>> group : groups) {
                        final ArrayList<Entry> entries = group.getValue();
                        rows.add(new ListRow(1, new GroupHeader(entries.size(), group.getKey())));
                        for (final Entry entry : entries) {
                            rows.add(new ListRow(2, entry));
                        }
                    }
                    this.m_adapter = new EntryAdapter(this, rows);
                }
                this.getSupportActionBar().setTitle(this.getResources().getString(R.string.reused_passwords) + " (" + reusedCount + ")");
                break;
            }
            default:
                break;
        }
        // Runs for every category, including empty and default ones where m_adapter is still null.
        this.m_list.setAdapter(this.m_adapter);
    }
    
    /**
     * Replaces the header with the bold success text (style 1) and shows the category-specific
     * message in the detail view. The count view is hidden and the header background is left
     * unchanged.
     */
    private void showEmptyState(final int messageId) {
        ((ImageView)this.findViewById(R.id.dashboard_header_icon)).setImageResource(R.drawable.dashboard_ic_great);
        final TextView textView = this.findViewById(R.id.dashboard_header_text);
        textView.setText(R.string.great);
        textView.setTextColor(ContextCompat.getColor((Context)this, R.color.dashboard_text));
        textView.setTypeface((Typeface)null, 1);
        final TextView detailView = this.findViewById(R.id.dashboard_header_detail);
        detailView.setText(messageId);
        detailView.setVisibility(View.VISIBLE);
        this.findViewById(R.id.dashboard_count).setVisibility(View.GONE);
    }
    
    /**
     * Wraps every entry as a type 2 row. The list must be non-null; callers only reach this after
     * checking that its size is positive.
     */
    private void showEntries(final ArrayList<Entry> list) {
        final ArrayList<ListRow> rows = new ArrayList<ListRow>();
        for (int i = 0; i < list.size(); ++i) {
            rows.add(new ListRow(2, list.get(i)));
        }
        this.m_adapter = new EntryAdapter(this, rows);
    }
    
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only result code 6000 recreates the activity; any other result leaves the current list
        // as it is.
        if (resultCode == 6000) {
            ActivityCompat.recreate(this);
        }
    }
    
    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // When the activity handles a configuration change itself it is not restarted, so margins
        // on the count and header views are reapplied here.
        this.setMargins(this.findViewById(R.id.dashboard_count));
        this.setMargins(this.findViewById(R.id.dashboard_header));
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public String getUpstreamViewName() {
        return "Dashboard details View";
    }
    
    /**
     * Adapter over a flat row list mixing two row types. getView picks the layout from
     * ListRow.type: 2 for an entry and 1 for a reused group header.
     */
    final class EntryAdapter extends ArrayAdapter<ListRow>
    {
        private Context m_context;
        private LayoutInflater m_inflater;
        private ArrayList<ListRow> m_rows;
        
        public EntryAdapter(final Context context, final ArrayList<ListRow> rows) {
            super(context, 0, rows);
            this.m_context = context;
            this.m_rows = rows;
            this.m_inflater = LayoutInflater.from(context);
        }
        
        @Override
        public final int getCount() {
            // The count comes from the same list passed to the superclass, so both agree on the
            // number of rows.
            return this.m_rows.size();
        }
        
        @Override
        public final View getView(final int position, View view, final ViewGroup viewGroup) {
            final ListRow listRow = this.m_rows.get(position);
            if (listRow != null) {
                if (listRow.type == 2) {
                    view = this.m_inflater.inflate(R.layout.item_dashboard_entry, (ViewGroup)null);
                    final Entry entry = (Entry)listRow.value;
                    // A deleted entry keeps its row position but gets only the bare inflated
                    // layout, with no icon, text or share listener.
                    if (entry.isDeleted()) {
                        return view;
                    }
                    final EntryHolder entryHolder = new EntryHolder();
                    entryHolder.icon = view.findViewById(R.id.pw_row_icon);
                    entryHolder.serviceName = view.findViewById(R.id.pw_row_title);
                    entryHolder.serviceName.setTextColor(ContextCompat.getColor(this.m_context, R.color.dashboard_text));
                    entryHolder.shareButton = view.findViewById(R.id.dashboard_share);
                    view.setTag((Object)entryHolder);
                    // The icon drawable is built from the entry's style, colour and service name.
                    entryHolder.icon.setImageDrawable(new ServiceIconFactory(this.m_context).getServiceIcon(entry.getStyle(), entry.getColor(), entry.getService()).drawable);
                    entryHolder.serviceName.setText((CharSequence)entry.getService());
                    entryHolder.id = entry.getId();
                    if (Build.VERSION.SDK_INT >= 21) {
                        // Naming by position gives each row's icon a distinct transition name, so
                        // the shared-element animation starts from the tapped icon.
                        entryHolder.icon.setTransitionName("share" + position);
                    }
                    entryHolder.shareButton.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        @Override
                        public final void onClick(final View clicked) {
                            // The holder is read from the parent's tag, so the share button's
                            // direct parent must be the RelativeLayout row root on which setTag
                            // was called.
                            final EntryHolder tag = (EntryHolder)((RelativeLayout)clicked.getParent()).getTag();
                            final Intent intent = new Intent(DashboardDetailsActivity.this, (Class)DetailActivity.class);
                            DashboardDetailsActivity.this.m_entryToBeShared = tag.id;
                            intent.putExtra("uuid", DashboardDetailsActivity.this.m_entryToBeShared);
                            intent.putExtra("isfavorite", FavoritesWidget.isFavorite(DashboardDetailsActivity.this.m_entryToBeShared));
                            // Below API 21 no transition name exists, so an empty name is passed
                            // and no "transionname" extra is added.
                            String transitionName = "";
                            if (Build.VERSION.SDK_INT >= 21) {
                                transitionName = tag.icon.getTransitionName();
                                intent.putExtra("transionname", transitionName);
                            }
                            // Request code 10002 routes the result to onActivityResult. The tapped
                            // icon is the shared element, and the favourite flag is computed at
                            // tap time.
                            ActivityCompat.startActivityForResult(DashboardDetailsActivity.this, intent, 10002, ActivityOptionsCompat.makeSceneTransitionAnimation(DashboardDetailsActivity.this, tag.icon, transitionName).toBundle());
                        }
                    });
                }
                else if (listRow.type == 1) {
                    // Group rows carry a GroupHeader as their value; the cast fails if a type 1
                    // row holds anything else.
                    final GroupHeader groupHeader = (GroupHeader)listRow.value;
                    view = this.m_inflater.inflate(R.layout.item_dashboard_reused_group, (ViewGroup)null);
                    final GroupHeaderHolder groupHeaderHolder = new GroupHeaderHolder();
                    groupHeaderHolder.countText = view.findViewById(R.id.dashboard_count);
                    groupHeaderHolder.secretView = view.findViewById(R.id.password_text);
                    groupHeaderHolder.toggleIcon = view.findViewById(R.id.dashboard_toggle);
                    view.setTag((Object)groupHeaderHolder);
                    // A group of 3 entries shows "3 " followed by the times string.
                    groupHeaderHolder.countText.setText((CharSequence)(groupHeader.count + " " + DashboardDetailsActivity.this.getResources().getString(R.string.times)));
                    // The placeholder dots and the input type keep the row masked at first. The
                    // real secret is held only in the holder and is shown when the toggle is
                    // tapped.
                    groupHeaderHolder.secretView.setText((CharSequence)"........");
                    groupHeaderHolder.secretView.getHelper().getView().setInputType(129);
                    groupHeaderHolder.secret = groupHeader.secret;
                    groupHeaderHolder.toggleIcon.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                        @Override
                        public final void onClick(final View clicked) {
                            // Uses the same parent-tag lookup as the share button, so the toggle
                            // icon must also sit directly in the tagged RelativeLayout.
                            final GroupHeaderHolder tag = (GroupHeaderHolder)((RelativeLayout)clicked.getParent()).getTag();
                            // Visible password input type: mask it again
                            if ((tag.secretView.getHelper().getView().getInputType() & 0x90) == 0x90) {
                                tag.secretView.setText((CharSequence)"........");
                                tag.secretView.getHelper().getView().setInputType(129);
                                tag.toggleIcon.setImageResource(R.drawable.dashboard_ic_show);
                            }
                            else {
                                // Shows the secret and switches the input type. The default
                                // typeface is applied only when the helper's getWrap() returns
                                // false.
                                tag.secretView.setText((CharSequence)groupHeaderHolder.secret);
                                tag.secretView.getHelper().getView().setInputType(131217);
                                if (!tag.secretView.getHelper().getWrap()) {
                                    tag.secretView.getHelper().getView().setTypeface(Typeface.DEFAULT);
                                }
                                tag.toggleIcon.setImageResource(R.drawable.dashboard_ic_hide);
                            }
                        }
                    });
                }
            }
            return view;
        }
    }
    
    /**
     * View references and the entry id kept as the tag of an entry row, so the share listener can
     * find the id and the icon for the transition.
     */
    static final class EntryHolder
    {
        String id;
        ImageView icon;
        TextView serviceName;
        ImageView shareButton;
    }
    
    /**
     * One reused-password group: count is the number of entries sharing the secret, and secret is
     * the map key they share.
     */
    final class GroupHeader
    {
        int count;
        String secret;
        
        public GroupHeader(final int count, final String secret) {
            this.count = count;
            this.secret = secret;
        }
    }
    
    /**
     * Tag of a group header row; it holds the views the toggle listener switches and the secret
     * shown when unmasked.
     */
    static final class GroupHeaderHolder
    {
        TextView countText;
        String secret;
        NonBreakingTextView secretView;
        ImageView toggleIcon;
    }
    
    /**
     * Row in the adapter's flat list. Type 1 must hold a GroupHeader and type 2 an Entry, because
     * getView casts value by type.
     */
    final class ListRow
    {
        int type;
        Object value;
        
        public ListRow(final int type, final Object value) {
            this.type = type;
            this.value = value;
        }
    }
}
