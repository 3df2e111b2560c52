/*
 * Extends LiveData with one constructor that seeds an initial value and one that does not. It
 * overrides two inherited methods only to call the superclass, the first made final.
 */
package o;

import androidx.lifecycle.LiveData;

public class BaseLiveData<T> extends LiveData<T> {
    public BaseLiveData(T value) {
        super(value);
    }

    public BaseLiveData() {
    }

    @Override
    public final void FormatUtil$ExcessiveOrMissingFormatArgumentException(T newValue) {
        super.FormatUtil$ExcessiveOrMissingFormatArgumentException(newValue);
    }

    @Override
    public void FormatUtil$IllegalFormatConversionCategoryException(T value) {
        super.FormatUtil$IllegalFormatConversionCategoryException(value);
    }

}
