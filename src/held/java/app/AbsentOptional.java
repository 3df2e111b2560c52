/*
 * Represents the empty OptionalValue as one shared instance: instance() casts it to any type
 * parameter, and readResolve swaps any deserialized copy for that instance, which the
 * identity-based equals relies on.
 */
package app;

/**
 * The absent {@link OptionalValue}.
 */
public final class AbsentOptional<T> extends OptionalValue<T> {
  private static AbsentOptional<Object> INSTANCE = new AbsentOptional<Object>();

  @SuppressWarnings("unchecked") // implementation is "fully variant"
  public static <T> OptionalValue<T> instance() {
    return (OptionalValue<T>) INSTANCE;
  }

  private AbsentOptional() {
  }

  @Override public boolean isPresent() {
    return false;
  }

  @Override public boolean equals(Object object) {
    // Identity works because the private constructor leaves INSTANCE as the only absent value.
    return object == this;
  }

  @Override public int hashCode() {
    return 0x79a31aac;
  }

  @Override public String toString() {
    return "Optional.absent()";
  }

  private Object readResolve() {
    return INSTANCE;
  }

}
