/*
 * On API 31 and up, defaultModifier first shrinks the measured size by the overscroll inset and
 * then grows it back by the same amount, using two layout steps. Older versions get a plain
 * Modifier. rememberOverscrollEffect returns an edge-effect overscroll when a configuration is
 * provided and a no-op effect otherwise.
 */
package o

import android.os.Build
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.LocalOverscrollConfiguration
import androidx.compose.foundation.OverscrollEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutModifierElement
import androidx.compose.ui.platform.LocalContext

val defaultModifier = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
    Modifier
        .then(LayoutModifierElement(ReverseOffsetLambda))
        .then(LayoutModifierElement(OffsetLambda))
} else {
    Modifier
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun rememberOverscrollEffect(): OverscrollEffect {
    val context = LocalContext.current
    val config = LocalOverscrollConfiguration.current
    return if (config != null) {
        // Keyed on both values, so a new effect is built only when the context or the
        // configuration changes.
        remember(context, config) {
            AndroidEdgeEffectOverscrollEffect(context, config)
        }
    } else {
        NoOpOverscrollEffect
    }
}
