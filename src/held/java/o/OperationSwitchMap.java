/*
 * Maps each operation constant to a case number in a table indexed by the constant minus one.
 */
package o;

// Case numbers for switches over the operation constants; constants missing at runtime are skipped.
final class OperationSwitchMap {
    static final int[] operationMap = new int[Dispatcher.Operation.values().length];

    static {
        try {
            // FIRST, if it is 1, lands in slot 0. A constant outside 1 to the array length would
            // throw ArrayIndexOutOfBoundsException, which is not caught here, so class loading
            // would fail.
            operationMap[Dispatcher.Operation.FIRST - 1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            operationMap[Dispatcher.Operation.SECOND - 1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            operationMap[Dispatcher.Operation.THIRD - 1] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            operationMap[Dispatcher.Operation.FOURTH - 1] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            operationMap[Dispatcher.Operation.FIFTH - 1] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            operationMap[Dispatcher.Operation.SIXTH - 1] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            operationMap[Dispatcher.Operation.SEVENTH - 1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
