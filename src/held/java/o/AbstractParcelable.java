/*
 * Fixes describeContents at zero for every subclass, reporting no special contents.
 */
package o;

public abstract class AbstractParcelable implements ParcelableEntity {
    @Override
    public final int describeContents() {
        return 0;
    }
}
