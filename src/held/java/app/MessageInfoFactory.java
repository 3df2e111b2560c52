/*
 * Singleton provider that supports any GeneratedMessage subclass and gets its MessageInfo by
 * asking that class's registered default instance through dynamicMethod code 3.
 */
package app;

final class MessageInfoFactory implements MessageInfoProvider {
    private static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override // app.MessageInfoProvider
    public final boolean isSupported(Class cls) {
        return GeneratedMessage.class.isAssignableFrom(cls);
    }

    @Override // app.MessageInfoProvider
    public final MessageInfo messageInfoFor(Class cls) {
        if (GeneratedMessage.class.isAssignableFrom(cls)) {
            try {
                // Any exception from the lookup or the cast is rethrown as a RuntimeException
                // naming the class.
                return (MessageInfo) GeneratedMessage.getDefaultInstance(cls.asSubclass(GeneratedMessage.class)).dynamicMethod(3, null, null);
            } catch (Exception e) {
                throw new RuntimeException("Unable to get message info for ".concat(String.valueOf(cls.getName())), e);
            }
        } else {
            // Classes outside GeneratedMessage are rejected here rather than wrapped.
            throw new IllegalArgumentException("Unsupported message type: ".concat(String.valueOf(cls.getName())));
        }
    }

    private MessageInfoFactory() {
    }

    public static MessageInfoFactory getInstance() {
        return INSTANCE;
    }
}
