/*
 * Enumerates serialized field kinds and ties each to the Java value category it is read into,
 * which getJavaType exposes.
 */
package o;

public enum FieldType {
    DOUBLE(JavaType.DOUBLE, 1),
    FLOAT(JavaType.FLOAT, 5),
    INT64(JavaType.LONG, 0),
    UINT64(JavaType.LONG, 0),
    /**
     * Several kinds share one category: INT32, UINT32, FIXED32, SFIXED32 and SINT32 all return
     * JavaType.INT.
     */
    INT32(JavaType.INT, 0),
    FIXED64(JavaType.LONG, 1),
    FIXED32(JavaType.INT, 5),
    BOOL(JavaType.BOOLEAN, 0),
    STRING(JavaType.STRING, 2),
    GROUP(JavaType.MESSAGE, 3),
    MESSAGE(JavaType.MESSAGE, 2),
    BYTES(JavaType.BYTE_STRING, 2),
    UINT32(JavaType.INT, 0),
    ENUM(JavaType.ENUM, 0),
    SFIXED32(JavaType.INT, 5),
    SFIXED64(JavaType.LONG, 1),
    SINT32(JavaType.INT, 0),
    SINT64(JavaType.LONG, 0);

    private final JavaType javaType;

    FieldType(JavaType javaType, int i) {
        this.javaType = javaType;
    }

    public final JavaType getJavaType() {
        return this.javaType;
    }
}
