package app;

import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Declares one method that takes a composable content lambda to show.
 */
public interface ContentSetter {
    void setContent(Function2<? super Composer, ? super Integer, Unit> content);
}
