package o

import androidx.lifecycle.LiveData
import kotlin.jvm.internal.Intrinsics

/**
 * Adapts [LiveData] into a state so that composables can read values from it. Whenever the
 * [LiveData] changes, the new value is pushed to the state.
 *
 * @return state holding the value currently in the [LiveData], or null while it has none.
 */
@Suppress("UNCHECKED_CAST")
fun <T> observeAsState(
    data: LiveData<T>,
    draw: dispatchDraw,
): getDependencySortedChildren<T?> {
    draw.`RegexUtil$CheckedPatternSyntaxException`(-2027206144)
    val tracer: getViewById? = getDesignInformation.read
    if (tracer != null && tracer.`FormatUtil$ExcessiveOrMissingFormatArgumentException`()) {
        Intrinsics.checkNotNullParameter(
            "androidx.compose.runtime.livedata.observeAsState (LiveDataAdapter.kt:40)",
            "",
        )
    }
    // The LiveData holds a marker until it is first set. The marker is mapped to null so callers
    // never see the marker object.
    val current: Any? = data.`FormatUtil$IllegalFormatConversionCategoryException`
    // Delegates to the overload with null as initial, so the state's type admits null even when T
    // does not.
    val state: getDependencySortedChildren<T?> = observeAsState(
        data,
        (if (current === LiveData.`FormatUtil$ExcessiveOrMissingFormatArgumentException`) null else current) as T?,
        draw,
        8,
    )
    draw.`MediaBrowserCompat$CustomActionResultReceiver`()
    return state
}

/**
 * Adapts [LiveData] into a state so that composables can read values from it. Whenever the
 * [LiveData] changes, the new value is pushed to the state.
 *
 * @param initial value of the state while the [LiveData] has none.
 *
 * @return state holding the value currently in the [LiveData].
 */
@Suppress("UNCHECKED_CAST")
fun <R, T : R> observeAsState(
    data: LiveData<T>,
    initial: R,
    draw: dispatchDraw,
    changed: Int,
): getDependencySortedChildren<R> {
    draw.`RegexUtil$CheckedPatternSyntaxException`(411178300)
    val tracer: getViewById? = getDesignInformation.read
    if (tracer != null && tracer.`FormatUtil$ExcessiveOrMissingFormatArgumentException`()) {
        Intrinsics.checkNotNullParameter(
            "androidx.compose.runtime.livedata.observeAsState (LiveDataAdapter.kt:57)",
            "",
        )
    }
    val lifecycleOwner: OtherPiiItem =
        draw.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(didChildRangeChange.`FormatUtil$IllegalFormatConversionCategoryException`()) as OtherPiiItem

    // the state is created once and kept in the composition's remembered slot
    draw.`RegexUtil$CheckedPatternSyntaxException`(-492369756)
    var remembered: Any? = draw.PlaybackStateCompat()
    // The slot returns the empty marker only on first composition. Later compositions reuse the
    // stored state and skip reading the LiveData here.
    if (remembered === dispatchDraw.read.`FormatUtil$IllegalFormatConversionCategoryException`()) {
        var value: R = initial
        // A value already set on the LiveData, even null, replaces initial.
        if (data.`FormatUtil$IllegalFormatConversionCategoryException` !== LiveData.`FormatUtil$ExcessiveOrMissingFormatArgumentException`) {
            val current: Any? = data.`FormatUtil$IllegalFormatConversionCategoryException`
            value = (if (current === LiveData.`FormatUtil$ExcessiveOrMissingFormatArgumentException`) null else current) as R
        }
        remembered = ensurePreDrawListener.RemoteActionCompatParcelizer(value, null)
        draw.RemoteActionCompatParcelizer(remembered)
    }
    draw.`MediaBrowserCompat$CustomActionResultReceiver`()
    val mutableState: CoordinatorLayout<R> = remembered as CoordinatorLayout<R>

    // The observer is registered inside the block and removed by the returned object's callback.
    // Both calls use the same observer instance.
    resolveMeasuredDimension.`RegexUtil$CheckedPatternSyntaxException`(
        data,
        lifecycleOwner,
        { _: setConstraintSet ->
            val observer: setUsed<T> = object : setUsed<T> {
                override fun `FormatUtil$IllegalFormatConversionCategoryException`(newValue: T) {
                    // Each emitted value overwrites the state, with no comparison or filtering
                    // here.
                    mutableState.read(newValue)
                }
            }

            data.read(lifecycleOwner, observer)
            object : requestLayout {
                override fun `RegexUtil$CheckedPatternSyntaxException`() {
                    data.read(observer)
                }
            }
        },
        draw,
        72,
    )
    draw.`MediaBrowserCompat$CustomActionResultReceiver`()
    return mutableState
}
