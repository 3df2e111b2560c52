/*
 * Supplies a Descriptor and a flag, leaving the flag's meaning to implementations.
 */
package o;

public interface DescriptorSource {
    boolean isFlagSet();

    Descriptor getDescriptor();
}
