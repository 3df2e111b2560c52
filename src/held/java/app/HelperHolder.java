/*
 * Holds a Context and two OffsetHelper instances in final fields, all set once by the constructor
 * marked InjectConstructor.
 */
package app;

import android.content.Context;

final class HelperHolder {
    final Context context;
    final OffsetHelper primaryHelper;
    final OffsetHelper secondaryHelper;

    @InjectConstructor
    HelperHolder(Context context, OffsetHelper primaryHelper, OffsetHelper secondaryHelper) {
        this.context = context;
        this.primaryHelper = primaryHelper;
        this.secondaryHelper = secondaryHelper;
    }
}
