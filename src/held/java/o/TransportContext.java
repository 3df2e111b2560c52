/*
 * Describes a transport target by backend name, extras bytes and priority. withPriority copies the
 * name and extras into a new TransportContextImpl builder, together with the given priority.
 * toString prints all three fields, with extras in Base64.
 */
package o;

import android.util.Base64;

import java.util.Objects;

public abstract class TransportContext {
    public abstract String getBackendName();

    public abstract byte[] getExtras();

    public abstract EventPriority getPriority();

    public final TransportContext withPriority(EventPriority priority) {
        TransportContextImpl.ContextBuilder builder = new TransportContextImpl.ContextBuilder();
        EventPriority defaultPriority = EventPriority.DEFAULT;
        // The builder starts at DEFAULT priority, and setPriority below then replaces it with the
        // argument.
        Objects.requireNonNull(defaultPriority, "Null priority");
        builder.priority = defaultPriority;
        return builder.setBackendName(getBackendName()).setPriority(priority).setExtras(getExtras()).build();
    }

    @Override // java.lang.Object
    public final String toString() {
        String backendName = getBackendName();
        EventPriority priority = getPriority();
        byte[] extras = getExtras();
        // Flag 2 is Base64.NO_WRAP, which keeps the text on one line; null extras print as an
        // empty string.
        return String.format("TransportContext(%s, %s, %s)", backendName, priority, extras == null ? "" : Base64.encodeToString(extras, 2));
    }

    public static abstract class Builder {
        public abstract Builder setBackendName(String backendName);

        public abstract Builder setExtras(byte[] extras);

        public abstract Builder setPriority(EventPriority priority);

        public abstract TransportContext build();
    }
}
