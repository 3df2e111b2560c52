/*
 * ResourcesWrapper subclass whose getDrawable goes through DrawableManager while a context is
 * still reachable, and otherwise falls back to loadDrawable.
 */
package o;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public final class CheckedResources extends ResourcesWrapper {
    private WeakReference<Context> contextRef;

    @Override
    public final Drawable getDrawable(int i) throws Resources.NotFoundException {
        // A null reference and a context that has already been collected both lead to the
        // loadDrawable fallback.
        Context context = contextRef != null ? contextRef.get() : null;
        if (context != null) {
            return DrawableManager.getInstance().getDrawable(context, this, i);
        }
        return loadDrawable(i);
    }

    protected CheckedResources() {
        super(null);
    }
}
