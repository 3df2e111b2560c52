/*
 * Holds two composable lambdas that are built once and shared by callers: a fixed 24 dp close icon
 * tinted with the operator colour, and an uppercased add label whose RowScope receiver lets it
 * fill a button's content slot.
 */
package o

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

object ComposableSingletons
{
	// The null content description marks the icon as decorative.
	val closeIcon: @Composable () -> Unit = {
		Icon(
			painter = painterResource(R.drawable.ic_close),
			contentDescription = null,
			modifier = Modifier.size(24.dp),
			tint = colorResource(R.color.operator_color)
		)
	}

	val addButtonLabel: @Composable RowScope.() -> Unit = {
		Text(text = stringResource(R.string.add).uppercase())
	}
}
