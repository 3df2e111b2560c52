/*
 * Forwards input-method calls for one view to the system InputMethodManager, which is looked up
 * lazily on first use. Showing and hiding the soft keyboard go through a delegate chosen once by
 * SDK level; restart, extracted-text and selection updates call the manager directly with the
 * view.
 */
package o

import android.content.Context
import android.os.Build
import android.view.View
import android.view.inputmethod.ExtractedText
import android.view.inputmethod.InputMethodManager

/** Implementation of [InputMethodController] backed by Android's InputMethodManager. */
class ViewInputMethodController(val view: View) : InputMethodController {

    /**
     * The unsynchronized lazy assumes every access comes from one thread.
     */
    private val imm: Lazy<InputMethodManager> = lazy(LazyThreadSafetyMode.NONE) {
        view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }

    /** Below SDK 30 the view-based controller is used, otherwise the window-based one. */
    private val softInputDelegate: SoftInputController =
        if (Build.VERSION.SDK_INT < 30) ViewSoftInputController(view)
        else SoftInputWindowDelegate(view)

    override fun restartInput() {
        imm.value.restartInput(view)
    }

    override fun showSoftInput() {
        softInputDelegate.showSoftInput(imm.value)
    }

    override fun hideSoftInput() {
        softInputDelegate.hideSoftInput(imm.value)
    }

    override fun updateExtractedText(token: Int, text: ExtractedText) {
        imm.value.updateExtractedText(view, token, text)
    }

    override fun updateSelection(
        selStart: Int,
        selEnd: Int,
        candStart: Int,
        candEnd: Int
    ) {
        // candStart and candEnd give the composing-text range and are passed on unchanged.
        imm.value.updateSelection(view, selStart, selEnd, candStart, candEnd)
    }
}
