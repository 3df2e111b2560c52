/*
 * Keeps one process-wide cache mapping a message class to its Schema, built on first request by
 * DefaultSchemaProvider. Later requests for the same class return the cached object.
 */
package app;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

final class SchemaRegistry {
    private static final SchemaRegistry INSTANCE = new SchemaRegistry();
    private final ConcurrentMap schemas = new ConcurrentHashMap<>();
    private final SchemaProvider schemaProvider = new DefaultSchemaProvider();

    private SchemaRegistry() {
    }

    public final Schema getSchema(Class messageType) {
        NullChecks.checkNotNull(messageType, "messageType");
        Schema schema = (Schema) this.schemas.get(messageType);
        if (schema == null) {
            // Several threads missing at once may each build a schema, but only the one stored
            // first is ever handed out.
            Schema newSchema = this.schemaProvider.createSchema(messageType);
            NullChecks.checkNotNull(messageType, "messageType");
            // Another thread may have registered a schema in the meantime.
            Schema existing = (Schema) this.schemas.putIfAbsent(messageType, newSchema);
            // A schema built by a thread that lost the race is dropped, so every caller shares one
            // instance per class.
            if (existing != null) {
                return existing;
            }
            schema = newSchema;
        }
        return schema;
    }

    public static SchemaRegistry getInstance() {
        return INSTANCE;
    }
}
