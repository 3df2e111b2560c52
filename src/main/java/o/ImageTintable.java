/*
 * Contract for views whose image tint color list and tint blending mode are exposed through these
 * support getters and setters.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface ImageTintable {

    ColorStateList getSupportImageTintList();

    void setSupportImageTintList(ColorStateList tintList);

    PorterDuff.Mode getSupportImageTintMode();

    void setSupportImageTintMode(PorterDuff.Mode tintMode);
}
