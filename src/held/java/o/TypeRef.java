package o;

/**
 * Wraps one data type; instances are made only through of().
 */
public class TypeRef
{
    final BreachDataType<?> type;

    public static TypeRef of(BreachDataType<?> type) {
        return new TypeRef(type);
    }

    private TypeRef(BreachDataType<?> t) {
        type = t;
    }
}
