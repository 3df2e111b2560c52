/*
 * Extends ReadableMessage with merging from another ProtoMessage or from bytes, optionally with an
 * extension registry, plus conversions back to ProtoMessage; byte merges declare a checked parse
 * exception.
 */
package app;

public interface MutableMessage extends ReadableMessage, Cloneable {

    MutableMessage mergeFrom(final ProtoMessage data);
    MutableMessage mergeFrom(
            final byte[] data) throws com.google.android.gms.internal.measurement.zzfw;
    MutableMessage mergeFrom(
            final byte[] data,
            final ExtensionRegistry extensionRegistry)
            throws com.google.android.gms.internal.measurement.zzfw;


    ProtoMessage toBuilder();
    ProtoMessage toByteString();


}
