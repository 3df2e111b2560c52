/*
 * Holds the views of a message screen: a scroll view, a linear layout, three text views and a
 * button, with only the button and scroll view public.
 */
package app;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class MessageScreenBinding {
    public final Button button;
    private LinearLayout container;
    private TextView messageView;
    private TextView footerView;
    public final ScrollView scrollView;
    private TextView titleView;

    /**
     * Argument order differs from field order: the third argument is the title, the fifth the
     * message and the sixth the footer.
     */
    public MessageScreenBinding(ScrollView scrollView2, LinearLayout linearLayout, TextView textView, Button button2, TextView textView2, TextView textView3) {
        this.scrollView = scrollView2;
        this.container = linearLayout;
        this.titleView = textView;
        this.button = button2;
        this.messageView = textView2;
        this.footerView = textView3;
    }
}
