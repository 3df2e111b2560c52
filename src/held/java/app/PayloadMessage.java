/*
 * Message holding a Payload value and an integer mode, built through MessageBuilder. A shared
 * default instance is created and registered when the class loads, and dynamicMethod answers
 * numbered requests such as code 3 from MessageInfoFactory.
 */
package app;

public final class PayloadMessage extends GeneratedMessage {
    static final PayloadMessage DEFAULT_INSTANCE;
    int bitField;
    Object value;
    int mode;
    int state = 0;

    static {
        DEFAULT_INSTANCE = new PayloadMessage();
        GeneratedMessage.registerDefaultInstance(PayloadMessage.class, DEFAULT_INSTANCE);
    }

    private PayloadMessage() {
    }

    public static MessageBuilder newBuilder() {
        return (MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static void setValue(PayloadMessage message, Payload value) {
        // rejects null
        value.getClass();
        message.value = value;
        message.state = 2;
    }

    @Override
    protected final Object dynamicMethod(int method, Object arg0, Object arg1) {
        int index = method - 1;
        // Codes: 1 gives byte 1, 3 the message info, 4 a new empty message, 5 a new builder, 6 the
        // default instance; any other code gives null.
        if (index != 0) {
            if (index != 2) {
                if (index != 3) {
                    if (index != 4) {
                        if (index != 5) {
                            return null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new MessageBuilder(null);
                }
                return new PayloadMessage();
            }
            Object[] objects = {"", "", "", "", ModeVerifier.INSTANCE, Payload.class};
            return newMessageInfo(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }

    static void setMode(PayloadMessage message, int mode) {
        // Stores one less than given, so setMode(m, 3) leaves mode 2; bit 0 of bitField marks the
        // mode as set.
        message.mode = mode - 1;
        message.bitField |= 1;
    }
}
