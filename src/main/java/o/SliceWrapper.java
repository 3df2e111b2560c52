/*
 * Base for objects backed by an Android Slice. The nested holder starts a Slice.Builder with a
 * fixed URI and the given spec type at revision 1.
 */
package o;

import android.app.slice.Slice;
import android.app.slice.SliceSpec;
import android.net.Uri;

public abstract class SliceWrapper {

    /**
     * Every holder's builder uses this URI, so slices built that way differ only by spec type.
     */
    final static Uri SLICE_URI = Uri.parse("inline.slice");

    protected final Slice slice;

    public abstract static class SliceBuilderHolder<T extends SliceWrapper> {
        public final Slice.Builder builder;

        public SliceBuilderHolder(final String specType) {
            super();
            builder = new Slice.Builder(SLICE_URI, new SliceSpec(specType, 1));
        }
    }

    public SliceWrapper(final Slice slice) {
        super();
        this.slice = slice;
    }

    public final Slice getSlice() {
        return this.slice;
    }
}
