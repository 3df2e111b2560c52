/*
 * Collapsible help entry whose heading and body come from XML attributes. Tapping the title row
 * toggles the body and swaps the expand and collapse icons.
 */
package o;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CompHelpTopicView extends LinearLayout {
    public TextView bodyText;
    public ImageView collapseIcon;

    private Context context;

    public CompHelpTopicView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.comp_help_topic, this);

        TextView headText = findViewById(R.id.head);
        bodyText = findViewById(R.id.body);
        collapseIcon = findViewById(R.id.collapse_icon);

        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CompHelpTopic);
        headText.setText(attrArray.getString(R.styleable.CompHelpTopic_head));
        // The body attribute is a format string whose placeholder receives the app name, so the
        // attribute must be set. When isHtml is true, the result is parsed as HTML markup.
        String body = String.format(attrArray.getString(R.styleable.CompHelpTopic_body), context.getResources().getString(R.string.app_name));
        if (attrArray.getBoolean(R.styleable.CompHelpTopic_isHtml, false)) {
            bodyText.setText(Html.fromHtml(body));
        } else {
            bodyText.setText(body);
        }
        // Every entry starts collapsed, with the expand icon shown.
        collapseIcon.setImageResource(R.drawable.ic_expand);
        bodyText.setVisibility(View.GONE);
        attrArray.recycle();

        findViewById(R.id.title).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The body's visibility is the only state kept, and the icon is always set to
                // match it.
                if (bodyText.getVisibility() == View.GONE) {
                    collapseIcon.setImageResource(R.drawable.ic_collapse);
                    bodyText.setVisibility(View.VISIBLE);
                } else {
                    collapseIcon.setImageResource(R.drawable.ic_expand);
                    bodyText.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaces the body with the string resource id, formatted with the app name like the
     * attribute text. The result is always set as plain text, whatever isHtml was.
     */
    public void setBodyText(int id) {
        String body = String.format(context.getResources().getString(id), context.getResources().getString(R.string.app_name));
        bodyText.setText(body);
    }
}
