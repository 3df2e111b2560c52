package o

import android.content.Context

/**
 * Interface for objects that are handed a [Context].
 */
public interface ContextAware {
    /**
     * Attach context.
     *
     * @param context the context to attach
     */
    public fun attachContext(context: Context)
}
