/*
 * Builds the slice an inline autofill suggestion is drawn from. Actions.Builder gathers an
 * optional title, subtitle, icon and content description. build() then adds each non-null part as
 * a slice item hinted for the inline UI, appends the attribution intent as an action, and wraps
 * the finished slice in Actions. Actions only holds that slice and hands it back through
 * toSlice().
 */
package o;

import android.app.PendingIntent;
import android.app.slice.Slice;
import android.graphics.drawable.Icon;

import java.util.Collections;

/** Inline autofill suggestion content (title, subtitle, icon, attribution) as a v1 inline-UI slice. */
public final class SliceFactory {

    /**
     * No instances; only the nested types are used.
     */
    private SliceFactory() {
    }

    /** The content of one inline suggestion, read back from its slice. */
    public static final class Actions extends SliceWrapper {

        Actions(Slice slice) {
            super(slice);
        }

        public Slice toSlice() {
            return slice;
        }

        /** Collects the suggestion's parts; build() writes them into a slice with the inline-UI hints. */
        public static final class Builder extends SliceBuilderHolder<Actions> {
            private final PendingIntent attribution;
            public CharSequence title;
            public CharSequence subtitle;
            public Icon icon;
            public CharSequence contentDescription;

            public Builder(PendingIntent attribution) {
                super("androidx.autofill.inline.ui.version:v1");
                this.attribution = attribution;
            }

            public Actions build() {
                // Null parts are skipped, so a suggestion may carry any subset, and items enter
                // the slice in this order.
                if (icon != null) {
                    builder.addIcon(icon, null, Collections.singletonList("inline_start_icon"));
                }
                if (title != null) {
                    builder.addText(title, null, Collections.singletonList("inline_title"));
                }
                if (subtitle != null) {
                    builder.addText(subtitle, null, Collections.singletonList("inline_subtitle"));
                }
                if (contentDescription != null) {
                    builder.addText(contentDescription, null, Collections.singletonList("inline_content_description"));
                }
                // The attribution action is added every time, even when every other part is null;
                // its sub-slice carries only the inline_attribution hint.
                builder.addAction(attribution, new Slice.Builder(builder).addHints(Collections.singletonList("inline_attribution")).build(), null);
                return new Actions(builder.build());
            }
        }
    }
}
