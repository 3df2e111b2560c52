/*
 * Keeps one shared default instance, registered with ListAdapter when the class loads, and answers
 * dynamicMethod requests by integer code.
 */
package o;

public final class DebugMode extends ListAdapter {
    static final DebugMode INSTANCE;
    private int primaryIndex;
    private int secondaryIndex;

    private DebugMode() {
    }

    static {
        DebugMode debugMode = new DebugMode();
        INSTANCE = debugMode;
        ListAdapter.registerDefaultInstance(DebugMode.class, debugMode);
    }

    public static DebugMode getInstance() {
        return INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Codes are shifted down by one: 1 gives the byte 1, 3 builds message info, 4 a fresh
        // instance, 5 a builder and 6 the shared instance, while 2 and any other code give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", EnumVerifier.INSTANCE};
                return newMessageInfo(INSTANCE, "", objects);
            case 3:
                return new DebugMode();
            case 4:
                return new DebugModeBuilder(null);
            case 5:
                return INSTANCE;
            default:
                return null;
        }
    }
}
