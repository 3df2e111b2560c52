/*
 * Base for items keyed by N, with withKey taking a replacement key; isEnabled defaults to true.
 */
package o;

public abstract class PageKeyed<N extends KeySpace.Key> implements KeySpace.Owner, Switchable {
    public abstract N getKey();

    public abstract N withKey(N key);

    public boolean isEnabled() {
        return true;
    }
}
