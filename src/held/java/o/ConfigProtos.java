/*
 * Defines three message classes built on the ProtoMessage runtime: UserProperty,
 * ConditionalUserProperty, and ConfigSnapshot, which holds a timestamp, a timezone, a flag and
 * repeated lists of the other two plus ClientInfo. Each class assigns one default instance at
 * class initialization and registers it with ProtoMessage. Generic requests such as creating an
 * instance or builder, describing the schema, or fetching a parser arrive through invokeMethod.
 * That method maps an operation ordinal through MethodSwitch.ORDINALS to one case. Builders hold
 * an instance; each mutator calls copyInstance and clears isBuilt when the builder was already
 * built, and then applies the change through a static helper of the message class.
 */
package o;

import java.util.Collections;
import java.util.List;

public final class ConfigProtos {

    /**
     * Read-only message with code and message strings: neither it nor its Builder declares a
     * setter, so values can only come from the generic runtime.
     */
    public static final class UserProperty extends ProtoMessage<UserProperty, UserProperty.Builder> {
        /**
         * Created when the class is initialized and returned by defaultInstance(), by
         * invokeMethod's default-instance case and as the starting point of each Builder.
         */
        private static final UserProperty DEFAULT_INSTANCE = new UserProperty();
        /**
         * Volatile so the double-checked locking in invokeMethod publishes a fully built parser to
         * other threads.
         */
        private static volatile MessageParser<UserProperty> PARSER;
        private int bitField;
        private String code_ = "";
        private String message_ = "";

        static {
            // Runs after the field initializer above because static initializers run in textual
            // order, so DEFAULT_INSTANCE is never null when registered.
            ProtoMessage.registerDefaultInstance(UserProperty.class, DEFAULT_INSTANCE);
        }

        public static final class Builder extends ProtoMessage.BaseBuilder<UserProperty, UserProperty.Builder> {
            private Builder() {
                super(UserProperty.defaultInstance());
            }
        }

        private UserProperty() {
        }

        public final String getCode() {
            return this.code_;
        }

        public final String getMessage() {
            return this.message_;
        }

        static UserProperty defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        // Dispatches the message operations by their ordinal.
        @Override // o.ProtoMessage
        protected final Object invokeMethod(int operation, Object input, Object extra) {
            MessageParser<UserProperty> parser;
            // Operation is one-based: operation 5 reads ORDINALS[4], and that entry's value picks
            // the case; an operation of 0 reads index -1 and throws
            // ArrayIndexOutOfBoundsException.
            int index = MethodSwitch.ORDINALS[operation - 1];
            switch (index) {
                case 1:
                    return new UserProperty();
                case 2:
                    return new Builder();
                case 3:
                    // Hands the runtime a field description built from the shared default instance
                    // and an object array with one entry per declared field slot.
                    return buildMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
                case 4:
                    return DEFAULT_INSTANCE;
                case 5:
                    // Lazy parser creation uses double-checked locking: the fast path reads the
                    // volatile field once without locking.
                    parser = PARSER;
                    if (parser == null) {
                        synchronized (UserProperty.class) {
                            // Re-read under the class lock so that when two threads race past the
                            // first check, only the first creates and publishes a parser and the
                            // second returns that same one.
                            parser = PARSER;
                            if (parser == null) {
                                parser = new ProtoMessage.DefaultParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case 6:
                    // Returns byte 1 whatever the input, and the next case returns null.
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    // Any ordinal outside 1 to 7 lands here.
                    throw new UnsupportedOperationException();
            }
        }
    }

    /**
     * Message with a name, two booleans and a count; only the name has a setter, reached from the
     * Builder through applyName.
     */
    public static final class ConditionalUserProperty extends ProtoMessage<ConditionalUserProperty, ConditionalUserProperty.Builder> {
        private static final ConditionalUserProperty DEFAULT_INSTANCE = new ConditionalUserProperty();
        private static volatile MessageParser<ConditionalUserProperty> PARSER;
        private int bitField;
        private int count_;
        private boolean enabled_;
        private String name_ = "";
        private boolean visible_;

        static {
            ProtoMessage.registerDefaultInstance(ConditionalUserProperty.class, DEFAULT_INSTANCE);
        }

        private ConditionalUserProperty() {
        }

        public final String getName() {
            return this.name_;
        }

        private final void setName(String name) {
            // getClass() throws NullPointerException on a null name before bitField or name_
            // change, so a rejected call leaves the message untouched.
            name.getClass();
            // Bit value 1 marks the name as set; count presence uses bit value 8.
            this.bitField |= 1;
            this.name_ = name;
        }

        public final boolean isEnabled() {
            return this.enabled_;
        }

        public final boolean isVisible() {
            return this.visible_;
        }

        public final boolean hasCount() {
            // Needed because count_ defaults to 0: getCount() returns 0 both when unset and when
            // set to zero, and only this bit tells them apart.
            return (this.bitField & 8) != 0;
        }

        public final int getCount() {
            return this.count_;
        }

        /**
         * Package-level static bridge the Builder uses to reach the private setName.
         */
        static void applyName(ConditionalUserProperty property, String name) {
            property.setName(name);
        }

        // Dispatches the message operations by their ordinal.
        @Override // o.ProtoMessage
        protected final Object invokeMethod(int operation, Object input, Object extra) {
            MessageParser<ConditionalUserProperty> parser;
            int index = MethodSwitch.ORDINALS[operation - 1];
            switch (index) {
                case 1:
                    return new ConditionalUserProperty();
                case 2:
                    return new Builder();
                case 3:
                    return buildMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
                case 4:
                    return DEFAULT_INSTANCE;
                case 5:
                    parser = PARSER;
                    if (parser == null) {
                        synchronized (ConditionalUserProperty.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new ProtoMessage.DefaultParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class Builder extends ProtoMessage.BaseBuilder<ConditionalUserProperty, ConditionalUserProperty.Builder> {
            private Builder() {
                super(ConditionalUserProperty.DEFAULT_INSTANCE);
            }

            public final String getName() {
                return ((ConditionalUserProperty) instance).getName();
            }

            /**
             * Copies first when already built, so the write goes to a fresh instance; a null name
             * still throws from setName, after that copy has been made.
             */
            public final Builder setName(String name) {
                if (isBuilt) {
                    copyInstance();
                    isBuilt = false;
                }
                ConditionalUserProperty.applyName((ConditionalUserProperty) instance, name);
                return this;
            }

            public final boolean isEnabled() {
                return ((ConditionalUserProperty) instance).isEnabled();
            }

            public final boolean isVisible() {
                return ((ConditionalUserProperty) instance).isVisible();
            }

            public final boolean hasCount() {
                return ((ConditionalUserProperty) instance).hasCount();
            }

            public final int getCount() {
                return ((ConditionalUserProperty) instance).getCount();
            }
        }
    }

    /**
     * Snapshot message whose list fields start as emptyMessageList() and are copied before the
     * first write, so instances never write into a list they were not given as modifiable.
     */
    public static final class ConfigSnapshot extends ProtoMessage<ConfigSnapshot, ConfigSnapshot.Builder> {
        private static final ConfigSnapshot DEFAULT_INSTANCE = new ConfigSnapshot();
        private static volatile MessageParser<ConfigSnapshot> PARSER;
        /**
         * Presence bits: value 1 for lastModifiedSeconds, value 2 for timezone.
         */
        private int bitField;
        private long lastModifiedSeconds_;
        private int logSources_;
        private boolean pseudo_;
        private String timezone_ = "";
        /**
         * Each repeated field starts as the list returned by emptyMessageList(); writers check
         * isModifiable() before changing it.
         */
        private MessageList<UserProperty> userProperty_ = emptyMessageList();
        private MessageList<ConditionalUserProperty> conditionalUserProperty_ = emptyMessageList();
        private MessageList<ClientProtos.ClientInfo> clientInfo_ = emptyMessageList();
        private String instanceIdChecksum_ = "";

        public static final class Builder extends ProtoMessage.BaseBuilder<ConfigSnapshot, ConfigSnapshot.Builder> {
            private Builder() {
                super(ConfigSnapshot.defaultInstance());
            }

            public final int getConditionalUserPropertyCount() {
                return ((ConfigSnapshot) instance).getConditionalUserPropertyCount();
            }

            public final ConditionalUserProperty getConditionalUserProperty(int index) {
                return ((ConfigSnapshot) instance).getConditionalUserProperty(index);
            }

            /**
             * Builds the given sub-builder and stores the result; List.set only replaces, so index
             * must lie in 0 to count-1, and on an empty list any index fails.
             */
            public final Builder setConditionalUserProperty(int index, ConditionalUserProperty.Builder builder) {
                if (isBuilt) {
                    copyInstance();
                    isBuilt = false;
                }
                ((ConfigSnapshot) instance).setConditionalUserProperty(index, (ConditionalUserProperty) (ProtoMessage) builder.build());
                return this;
            }

            public final List<ClientProtos.ClientInfo> getClientInfoList() {
                // Read-only view of the current list; because clearClientInfo swaps in a new list
                // rather than emptying the old one, a view taken earlier keeps showing the old
                // entries.
                return Collections.unmodifiableList(((ConfigSnapshot) instance).getClientInfoList());
            }

            /**
             * Follows the same copy-if-built step as the other mutators before replacing the list.
             */
            public final Builder clearClientInfo() {
                if (isBuilt) {
                    copyInstance();
                    isBuilt = false;
                }
                ConfigSnapshot.clearClientInfo((ConfigSnapshot) instance);
                return this;
            }
        }

        static {
            ProtoMessage.registerDefaultInstance(ConfigSnapshot.class, DEFAULT_INSTANCE);
        }

        private ConfigSnapshot() {
        }

        public final boolean hasLastModifiedSeconds() {
            return (this.bitField & 1) != 0;
        }

        public final long getLastModifiedSeconds() {
            return this.lastModifiedSeconds_;
        }

        public final boolean hasTimezone() {
            return (this.bitField & 2) != 0;
        }

        public final String getTimezone() {
            return this.timezone_;
        }

        public final List<UserProperty> getUserPropertyList() {
            return this.userProperty_;
        }

        public final int getConditionalUserPropertyCount() {
            return this.conditionalUserProperty_.size();
        }

        public final ConditionalUserProperty getConditionalUserProperty(int index) {
            return this.conditionalUserProperty_.get(index);
        }

        /**
         * Null is rejected up front by getClass(), before any list copy is made.
         */
        private final void setConditionalUserProperty(int index, ConditionalUserProperty property) {
            property.getClass();
            MessageList<ConditionalUserProperty> list = this.conditionalUserProperty_;
            // A non-modifiable list is first replaced by ProtoMessage.mutableCopy, so set() only
            // ever writes into a modifiable list.
            if (!list.isModifiable()) {
                this.conditionalUserProperty_ = ProtoMessage.mutableCopy(list);
            }
            this.conditionalUserProperty_.set(index, property);
        }

        public final List<ClientProtos.ClientInfo> getClientInfoList() {
            return this.clientInfo_;
        }

        /**
         * Replaces the field rather than clearing the old list in place, so any list shared with
         * another instance is left as it was.
         */
        private final void resetClientInfo() {
            this.clientInfo_ = emptyMessageList();
        }

        static void clearClientInfo(ConfigSnapshot snapshot) {
            snapshot.resetClientInfo();
        }

        public final boolean isPseudo() {
            return this.pseudo_;
        }

        /**
         * Starts from the registered default instance, so every new builder begins with all fields
         * unset.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        // Dispatches the message operations by their ordinal.
        @Override // o.ProtoMessage
        protected final Object invokeMethod(int operation, Object input, Object extra) {
            MessageParser<ConfigSnapshot> parser;
            int index = MethodSwitch.ORDINALS[operation - 1];
            switch (index) {
                case 1:
                    return new ConfigSnapshot();
                case 2:
                    return new Builder();
                case 3:
                    return buildMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", UserProperty.class, "", ConditionalUserProperty.class, "", ClientProtos.ClientInfo.class, "", ""});
                case 4:
                    return DEFAULT_INSTANCE;
                case 5:
                    parser = PARSER;
                    if (parser == null) {
                        synchronized (ConfigSnapshot.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new ProtoMessage.DefaultParser(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        /**
         * Public accessor; the package-level defaultInstance() below returns the same object for
         * the Builder constructor.
         */
        public static ConfigSnapshot getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        static ConfigSnapshot defaultInstance() {
            return DEFAULT_INSTANCE;
        }
    }
}
