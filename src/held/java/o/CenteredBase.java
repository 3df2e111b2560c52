package o;

/**
 * Subclasses share one layout resource unless they override this.
 */
public abstract class CenteredBase extends FavoriteBase {
    @Override // o.FavoriteBase
    public int getContentView() {
        return 2131492918;
    }
}
