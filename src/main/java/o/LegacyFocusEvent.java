/*
 * Compose modifier element type that declares no members of its own.
 */
package o;

import androidx.compose.ui.Modifier;

@kotlin.Deprecated(message = "Use FocusEventModifierNode instead")
public interface LegacyFocusEvent extends Modifier.Element {
}
