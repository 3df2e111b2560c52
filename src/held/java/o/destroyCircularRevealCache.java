/*
 * Lite message holding one int state field plus a presence bit. A shared default instance is
 * registered when the class loads, builders are created from it, and dynamicMethod answers
 * requests keyed by a one-based operation code.
 */
package o;

final class StateMessage extends LiteMessage {
    static final StateMessage DEFAULT_INSTANCE = new StateMessage();
    private int initFlags;
    private int stateIndex;

    static {
        LiteMessage.registerDefaultInstance(StateMessage.class, DEFAULT_INSTANCE);
    }

    private StateMessage() {
    }

    /**
     * Returns a new builder made by the default instance, not the instance itself.
     */
    public static StateMessageBuilder getInstance() {
        return (StateMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    // Stores the value shifted down by one and marks the field as set.
    static void setState(StateMessage routeinfo, int i) {
        routeinfo.stateIndex = i - 1;
        // Bit 0 of initFlags records that stateIndex was set. For example, setState(m, 3) leaves
        // stateIndex at 2 and sets bit 0.
        routeinfo.initFlags |= 1;
    }

    @Override
    protected final Object dynamicMethod(int i, Object input, Object extra) {
        // After subtracting one, code 0 returns byte 1, 2 returns message info, 3 a new message, 4
        // a new builder and 5 the default instance. Code 1 or any other value yields null.
        int operation = i - 1;
        if (operation == 0) {
            return Byte.valueOf((byte) 1);
        }
        if (operation != 2) {
            if (operation != 3) {
                if (operation != 4) {
                    return operation != 5 ? null : DEFAULT_INSTANCE;
                }
                return new StateMessageBuilder(null);
            }
            return new StateMessage();
        }
        Object[] fieldInfo = {"", "", StateVerifier.INSTANCE};
        return newMessageInfo(DEFAULT_INSTANCE, "", fieldInfo);
    }
}
