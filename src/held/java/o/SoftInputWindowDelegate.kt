package o

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import androidx.core.view.WindowInsetsCompat

/**
 * Soft-input controller that shows or hides the IME through the enclosing window when one is
 * found, and falls back to [ViewSoftInputController] otherwise.
 */
internal class SoftInputWindowDelegate(private val hostView: View) : SoftInputController {

    /**
     * Fallback controller, created the first time no window is found and reused on every later
     * fallback.
     */
    private var bottomDecorationHeight: ViewSoftInputController? = null

    /**
     * Returns a controller for the window of the first enclosing [WindowProvider], or for the
     * activity window when the root view is that window's decor view; null otherwise.
     */
    private fun findWindow(): WindowSoftInputController? {
        // Walks up from hostView. The first WindowProvider ends the search, even when its window()
        // is null.
        var container: View? = hostView
        while (container != null) {
            if (container is WindowProvider) {
                // real Window (of this widget)
                return container.window()?.let { WindowSoftInputController(it, hostView) }
            }

            val parent = container.parent

            // A parent that is not a View means container is the root of the hierarchy.
            if (parent !is View) {
                // Find the activity that owns this root view
                var context: Context? = container.context
                var window: Window? = null
                // Unwraps ContextWrapper layers until an Activity is reached. Any other context
                // ends the search with no window.
                while (context != null) {
                    when (context) {
                        is Activity -> {
                            window = (context as? Activity)?.window
                            break
                        }

                        is ContextWrapper -> context = context.baseContext
                        else -> break
                    }
                }

                // Only a root that is that activity's decor view counts. A root attached anywhere
                // else yields null.
                if (window != null && window.decorView == container) {
                    return WindowSoftInputController(window, hostView)
                }

                // The search never goes past the root.
                break
            }

            container = parent
        }

        return null
    }

    override fun showSoftInput(manager: InputMethodManager) {
        // The window is looked up again on every call, so the fallback runs only when no window is
        // found at that moment.
        findWindow()?.showSoftInput(WindowInsetsCompat.Type.`FormatUtil$IllegalFormatConversionCategoryException`())
            ?: (
                bottomDecorationHeight
                    ?: ViewSoftInputController(hostView)
                        .also { bottomDecorationHeight = it }
                ).showSoftInput(manager)
    }

    /**
     * Hiding mirrors showing and shares the same cached fallback.
     */
    override fun hideSoftInput(manager: InputMethodManager) {
        findWindow()?.hideSoftInput(WindowInsetsCompat.Type.`FormatUtil$IllegalFormatConversionCategoryException`())
            ?: (
                bottomDecorationHeight ?: ViewSoftInputController(hostView).also {
                    bottomDecorationHeight = it
                }
                ).hideSoftInput(manager)
    }
}
