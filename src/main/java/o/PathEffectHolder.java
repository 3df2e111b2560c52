/*
 * Carries an Android PathEffect in a public mutable field, exposed as a Compose PathEffect.
 */
package o;

import android.graphics.PathEffect;

/**
 * Implements getNextTransition only by carrying a public, mutable PathEffect.
 */
public final class PathEffectHolder implements androidx.compose.ui.graphics.PathEffect {
    public PathEffect pathEffect;
}
