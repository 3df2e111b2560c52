/*
 * Holds references to the views of one item layout, all supplied once through the constructor and
 * never reassigned afterwards. Callers read the public final fields directly to bind data into the
 * title, subtitle, description, label and footer text views, the icon and image views, the action
 * widget, the button and the animator layout.
 */
package o;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public final BindingLayout animator;
    /**
     * Kept private alongside the item layout and the two other animator layouts; no member of the
     * class reads any of them.
     */
    private View rootView;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    public final TextView description;
    public final ActionWidget action;
    public final Button button;
    public final TextView label;
    public final ImageView image;
    private BindingLayout primaryAnimator;
    private BindingLayout secondaryAnimator;
    public final TextView footer;
    private ItemLayout item;

    /**
     * Each argument is stored in the field of the matching name.
     */
    public ItemViewHolder(BindingLayout animator, ItemLayout itemLayout, View rootView, TextView title, TextView subtitle, ImageView icon, TextView description, ActionWidget action, Button button, TextView label, ImageView image, BindingLayout primaryAnimator, BindingLayout secondaryAnimator, TextView footer) {
        this.animator=animator;
        this.item=itemLayout;
        this.rootView=rootView;
        this.title=title;
        this.subtitle=subtitle;
        this.icon=icon;
        this.description=description;
        this.action=action;
        this.button=button;
        this.label=label;
        this.image=image;
        this.primaryAnimator=primaryAnimator;
        this.secondaryAnimator=secondaryAnimator;
        this.footer=footer;
    }
}
