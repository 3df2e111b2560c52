/*
 * Builds a seven-entry table of numbers 1 to 7 at class load: slot 3 holds 1, slot 4 holds 2, slot
 * 2 holds 3, and the rest follow the same pattern up to slot 1 holding 7.
 */
package o;

// Таблица соответствия номеров служебных методов сообщения
final class ChipGroup$LayoutParams {
    static final int[] switchMap;

    static {
        // The values() call forces MessageMethod to initialise first, and its result is discarded.
        MessageMethod.values();
        switchMap = new int[7];
        try {
            switchMap[3] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[4] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[2] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[5] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[6] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[0] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            switchMap[1] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
