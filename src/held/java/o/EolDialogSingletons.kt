/*
 * Holds two prebuilt three-argument lambdas, each wrapped by performClickableSpanAction under its
 * own fixed integer key, that emit an uppercased button label taken from string resources. Both
 * have the same shape: a check on the changed flags and the composer chooses between calling
 * composer.createFullyDrawnExecutor and handing the label to setPositionProvider. The composer is
 * passed through to both the string lookup and the label call.
 */
package o

// Button label contents of the end-of-life dialog.
object EolDialogSingletons {

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    val activateButtonLambda: Function3<getVirtualChildAt, dispatchDraw, Int, Unit> = performClickableSpanAction(
        941670248,
        false
    ).apply {
        // The mask keeps bits 0, 4 and 6 and the test needs bit 4 alone, e.g. changed 0b0001_0010
        // masks to 0b0001_0000 and can take the first branch, while 0b0001_0001 masks to
        // 0b0001_0001 and always takes the else branch.
        `FormatUtil$ExcessiveOrMissingFormatArgumentException` { _: getVirtualChildAt, composer: dispatchDraw, changed: Int ->
            if (changed.and(0b0101_0001) == 0b0001_0000 && composer.ParcelableVolumeInfo()) {
                composer.createFullyDrawnExecutor()
            } else {
                // Queries the composition tracer; no trace event is recorded.
                getDesignInformation.read?.`FormatUtil$ExcessiveOrMissingFormatArgumentException`()
                // The label is resolved through getCompatAccessibilityDelegate with the composer
                // and then uppercased; all other arguments are fixed values.
                setPositionProvider.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(
                    getCompatAccessibilityDelegate
                        .`FormatUtil$ExcessiveOrMissingFormatArgumentException`(R.string.eol_activate_button, composer)
                        .uppercase(),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
        }
    } as Function3<getVirtualChildAt, dispatchDraw, Int, Unit>

    /**
     * Same as activateButtonLambda except for its key and the R.string.generic_later label.
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    val laterButtonLambda: Function3<getVirtualChildAt, dispatchDraw, Int, Unit> = performClickableSpanAction(
        -531347041,
        false
    ).apply {
        `FormatUtil$ExcessiveOrMissingFormatArgumentException` { _: getVirtualChildAt, composer: dispatchDraw, changed: Int ->
            if (changed.and(0b0101_0001) == 0b0001_0000 && composer.ParcelableVolumeInfo()) {
                composer.createFullyDrawnExecutor()
            } else {
                // Queries the composition tracer; no trace event is recorded.
                getDesignInformation.read?.`FormatUtil$ExcessiveOrMissingFormatArgumentException`()
                setPositionProvider.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(
                    getCompatAccessibilityDelegate.`FormatUtil$ExcessiveOrMissingFormatArgumentException`(
                        R.string.generic_later,
                        composer
                    ).uppercase(),
                    null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 131070
                )
            }
        }
    } as Function3<getVirtualChildAt, dispatchDraw, Int, Unit>
}
