/*
 * Lets callers set and read back an Android Drawable held by the implementer.
 */
package o;

import android.graphics.drawable.Drawable;

public interface DrawableHolder {
    void setDrawable(Drawable drawable);

    Drawable getDrawable();
}
