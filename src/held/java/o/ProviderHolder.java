package o;

final class ProviderHolder {
    /**
     * Built once when the class loads; it is null whenever loadFull() fails.
     */
    private static final MapSchema FULL_PROVIDER = loadFull();
    private static final MapSchema LITE_PROVIDER = new LiteMapSchema();

    static MapSchema full() {
        return FULL_PROVIDER;
    }

    static MapSchema lite() {
        return LITE_PROVIDER;
    }

    // Returns null when the full protobuf runtime is not on the classpath.
    private static MapSchema loadFull() {
        try {
            // Loaded by name through reflection, so the lite build has no compile-time link to the
            // full runtime.
            return (MapSchema) Class.forName("com.google.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
