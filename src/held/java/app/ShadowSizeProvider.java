/*
 * Lets an implementer supply its ShadowSize through one getter.
 */
package app;

public interface ShadowSizeProvider {

	public ShadowSize getShadowSize();
}
