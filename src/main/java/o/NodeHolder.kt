package o

import androidx.compose.ui.Modifier

/**
 * Implemented by types that are backed by a [Modifier.Node].
 */
interface NodeHolder {
    /**
     * The backing [Modifier.Node].
     */
    val node: Modifier.Node
}
