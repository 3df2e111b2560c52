/*
 * Mutable bundle of a cleanup action and two transitions over ParallaxSpec.Item.
 */
package o;

public final class ParallaxHolder {
    public Runnable cleanup;
    public ColorTransition<ParallaxSpec.Item, ?> colorTransition;
    public GravityTransition<ParallaxSpec.Item, ?> gravityTransition;
}
