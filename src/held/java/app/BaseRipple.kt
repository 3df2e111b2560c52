/*
 * Resolves a ripple's color and alpha from the current LocalTag theme, has a subclass build the
 * drawing instance through createInstance, and then feeds that instance the interactions of the
 * stream inside a LaunchedEffect keyed on the instance and the source. Press, release and cancel
 * go straight to onEnter and onExit. Focus, drag and ColorHolder events are kept in the instance's
 * stateLayer list, and whenever the newest entry changes, an alpha animation is launched. equals
 * and hashCode compare only bounded, radius and color.
 */
package app

import androidx.compose.runtime.Composable
import kotlinx.coroutines.launch

/**
 * Ripple indication that resolves its color and alpha from [LocalTag] and drives a
 * [RippleInstance] with the interactions of an [InteractionStream].
 *
 * @param bounded whether the ripple is clipped to the bounds of the target layout
 * @param radius the radius of the ripple
 * @param color the color of the ripple; [ColorValue.Unspecified] falls back to the theme's
 * default color
 */
abstract class BaseRipple(
    private val bounded: Boolean,
    private val radius: Dp,
    private val color: ValueState<ColorValue>
) : TouchIndication {
    @Suppress("ComposableNaming")
    @Composable
    final override fun rememberUpdatedInstance(
        interactionSource: InteractionStream
    ): TouchIndicationInstance {
        val theme = LocalTag.current
        // When color holds ColorValue.Unspecified, theme.defaultColor() is used instead, and
        // createChildren turns the chosen value into the state that createInstance receives as its
        // color.
        val colorState = createChildren(
            if (color.value != ColorValue.Unspecified) {
                color.value
            } else {
                theme.defaultColor()
            }
        )
        val contentColor = createChildren(theme.rippleAlpha())
        return createInstance(
            interactionSource,
            bounded,
            radius,
            colorState,
            contentColor
        ).also { ripple ->
            LaunchedEffect(ripple, interactionSource) {
                // Collection lasts until the effect is cancelled, which happens when ripple or
                // interactionSource changes or the call leaves composition. Release and Cancel
                // pass their original press so that onExit can match it to the earlier onEnter.
                interactionSource.interactions().collect { interaction ->
                    when (interaction) {
                        is PressEvents.Press -> ripple.onEnter(interaction, this)
                        is PressEvents.Release -> ripple.onExit(interaction.press)
                        is PressEvents.Cancel -> ripple.onExit(interaction.press)
                        else -> {
                            // stateLayer.interactions works as a stack: start events are added and
                            // end events remove their matching start. Any other interaction
                            // returns from the collect lambda for that element, leaving the state
                            // untouched.
                            val targetState = ripple.stateLayer
                            when (interaction) {
                                is FocusEvents.Focus ->
                                    targetState.interactions.add(interaction)
                                is FocusEvents.Unfocus ->
                                    targetState.interactions.remove(interaction.focus)
                                is DragEvents.Start ->
                                    targetState.interactions.add(interaction)
                                is DragEvents.Stop ->
                                    targetState.interactions.remove(interaction.start)
                                is DragEvents.Cancel ->
                                    targetState.interactions.remove(interaction.start)
                                is ColorHolder.Enter ->
                                    targetState.interactions.add(interaction)
                                is ColorHolder.Exit ->
                                    targetState.interactions.remove(interaction.enter)
                                else -> return@collect
                            }
                            // Only the newest remaining entry decides the layer, so removing an
                            // older entry beneath it changes nothing here.
                            val lastInteraction = targetState.interactions.lastOrNull()
                            if (targetState.currentInteraction != lastInteraction) {
                                if (lastInteraction != null) {
                                    // The alpha comes from the event just collected, not from
                                    // lastInteraction. Focus, DragEvents.Start and
                                    // ColorHolder.Enter pick their matching field of rippleAlpha,
                                    // and an end event that leaves an earlier entry on top yields
                                    // 0f.
                                    val targetAlpha = when (interaction) {
                                        is FocusEvents.Focus ->
                                            targetState.rippleAlpha.value.focusedAlpha
                                        is DragEvents.Start ->
                                            targetState.rippleAlpha.value.draggedAlpha
                                        is ColorHolder.Enter ->
                                            targetState.rippleAlpha.value.hoveredAlpha
                                        else -> 0f
                                    }
                                    val incomingSpec = nativeAddToTransformationAwaiterArray(lastInteraction)
                                    // The animation runs in its own coroutine in the effect's
                                    // scope, so collecting the next interaction is not held up
                                    // while it plays.
                                    launch {
                                        setAnimatedValue(targetState, targetAlpha, incomingSpec)
                                    }
                                } else {
                                    // The list is now empty, so the spec is taken from the
                                    // interaction that was shown until now, before
                                    // currentInteraction is cleared below.
                                    val outgoingSpec = nativeRemoveFromTransformationAwaiterArray(targetState.currentInteraction)
                                    launch {
                                        setLineSpacingExtra(targetState, outgoingSpec)
                                    }
                                }
                                // Recording the new top makes the next event skip the animation
                                // unless the top actually changes.
                                targetState.currentInteraction = lastInteraction
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the [RippleInstance] that draws this ripple; implemented by subclasses.
     *
     * @param color the color of the ripple
     * @param rippleAlpha the alpha values of the ripple
     */
    @Composable
    abstract fun createInstance(
        interactionSource: InteractionStream,
        bounded: Boolean,
        radius: Dp,
        color: ValueState<ColorValue>,
        rippleAlpha: ValueState<RippleAlphas>
    ): RippleInstance

    /**
     * Ripples with equal bounded, radius and color compare equal, matching the fields combined in
     * hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseRipple) return false

        if (bounded != other.bounded) return false
        if (radius != other.radius) return false
        if (color != other.color) return false

        return true
    }

    /**
     * The three fields are combined in declaration order with the usual multiplier of 31.
     */
    override fun hashCode(): Int {
        var result = bounded.hashCode()
        result = 31 * result + radius.hashCode()
        result = 31 * result + color.hashCode()
        return result
    }
}
