/*
 * Builds locals whose default comes from a factory, and scopes provided values around composable
 * content.
 */
package o

import androidx.compose.runtime.Composable

@Suppress("UNCHECKED_CAST")
fun <T> localOf(defaultFactory: () -> T): ProvidableLocal<T> =
    DynamicLocal(DefaultMutationPolicy as MutationPolicy<T>, defaultFactory)

@Composable
fun CompositionLocalProvider(vararg values: ProvidedValue<*>, content: @Composable () -> Unit) {
    // Each start must be matched by the end call after content runs.
    currentComposer.startProviders(values)
    content()
    currentComposer.endProviders()
}
