/*
 * Compose modifier element that exposes a FocusRequester; Kotlin-deprecated in favour of
 * FocusRequesterModifierNode.
 */
package app;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;

@kotlin.Deprecated(
   message = "Use FocusRequesterModifierNode instead"
)
public interface FocusRequesterHolder extends Modifier.Element {
   FocusRequester getFocusRequester();
}
