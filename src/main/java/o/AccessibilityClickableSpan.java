/*
 * A text span that, when clicked, asks the given accessibility node to perform the stored action
 * id. It passes this span's id in the argument Bundle under ACCESSIBILITY_CLICKABLE_SPAN_ID.
 */
package o;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityClickableSpan extends ClickableSpan {
   private final AccessibilityNodeInfoCompat callback;
   private final int actionId;
   private final int spanId;

   public AccessibilityClickableSpan(int spanId, AccessibilityNodeInfoCompat callback, int actionId) {
      this.spanId = spanId;
      this.callback = callback;
      this.actionId = actionId;
   }

   @Override
   public final void onClick(View view) {
      Bundle arguments = new Bundle();
      arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
      this.callback.performAction(this.actionId, arguments);
   }
}
