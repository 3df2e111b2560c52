/*
 * Contract for views whose background tint color list and tint blending mode can be read and set
 * through these support methods.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface BackgroundTintable {

    ColorStateList getSupportBackgroundTintList();

    void setSupportBackgroundTintList(ColorStateList tintList);

    PorterDuff.Mode getSupportBackgroundTintMode();

    void setSupportBackgroundTintMode(PorterDuff.Mode tintMode);
}
