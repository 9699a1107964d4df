/*
 * Memoizes one schema object per message class in a process-wide ConcurrentHashMap, building
 * missing ones from the message info that the factory's messageInfoFactory supplies. schemaFor
 * first rejects unsupported classes. If the info's isEnabled() is true, it wraps the info's
 * toProto() result with field and extension schemas. Otherwise it assembles a schema through e_2.a
 * from list, field, extension and map schemas chosen for lite or non-lite classes. The first
 * schema stored for a class is the one every caller receives.
 */
package app.capture;

import com.solraren.protobuf.GeneratedMessageLite;
import com.solraren.protobuf.e_2;

import java.nio.charset.Charset;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class SchemaCache {

    /** The shared instance. */
    public static final SchemaCache instance = new SchemaCache();

    /** Schemas already created, keyed by message class. */
    public final ConcurrentHashMap messageInfoCache = new ConcurrentHashMap<>();

    /** Creates schemas that are not cached yet. */
    public final ConsentBinding factory = new ConsentBinding();

    /**
     * Returns the cached schema, creating it if necessary.
     *
     * @param <T> the generic type
     * @param messageType the message type
     * @return the schema for the message type
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public final <T> com.solraren.protobuf.j_2<T> schemaFor(final Class<T> messageType) {
        Charset charset = com.solraren.protobuf.y_2.a;
        Objects.requireNonNull(messageType, "messageType");
        // Fast path: a cached schema is returned without touching the factory; a miss may be
        // computed by several threads at once, which putIfAbsent below resolves.
        com.solraren.protobuf.j_2 schema = (com.solraren.protobuf.j_2) messageInfoCache.get(messageType);
        if (schema == null) {
            final ConsentBinding schemaFactory = this.factory;
            schemaFactory.getClass();
            final Class generatedMessageV3 = com.solraren.protobuf.k_2.a;
            // A class passes if it is a GeneratedMessageLite or is assignable to the class in
            // k_2.a; when k_2.a is null, every class passes this check.
            if (!GeneratedMessageLite.class.isAssignableFrom(messageType)
                    && generatedMessageV3 != null
                    && !generatedMessageV3.isAssignableFrom(messageType)) {
                throw new IllegalArgumentException(
                        "Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
            }
            final NSAppTransportSecurity messageInfo = schemaFactory.messageInfoFactory.messageInfoFor(messageType);
            // When isEnabled() is true, the schema is built around the info's toProto() result and
            // the e_2.a path below is skipped.
            if (messageInfo.isEnabled()) {
                // Lite classes use k_2.c with EXTENSION_REGISTRY; other classes use k_2.b with
                // FULL_REGISTRY, which must be non-null, or an IllegalStateException stops
                // creation before anything is cached.
                if (GeneratedMessageLite.class.isAssignableFrom(messageType)) {
                    com.solraren.protobuf.t_2 fieldSchema = com.solraren.protobuf.k_2.c;
                    com.solraren.protobuf.u_2 extensionSchema = ExtensionSchemas.EXTENSION_REGISTRY;
                    com.solraren.protobuf.b_2 defaultInstance = messageInfo.toProto();
                    schema = new com.solraren.protobuf.g_2<>(fieldSchema, extensionSchema, defaultInstance);
                } else {
                    com.solraren.protobuf.o_2 fieldSchema = com.solraren.protobuf.k_2.b;
                    com.solraren.protobuf.s_2 extensionSchema = ExtensionSchemas.FULL_REGISTRY;
                    if (extensionSchema == null) {
                        throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                    }
                    com.solraren.protobuf.b_2 defaultInstance = messageInfo.toProto();
                    schema = new com.solraren.protobuf.g_2<>(fieldSchema, extensionSchema, defaultInstance);
                }
            } else {
                boolean isLite = GeneratedMessageLite.class.isAssignableFrom(messageType);
                InstanceFactory instanceFactory;
                com.solraren.protobuf.c0_2 listSchema;
                com.solraren.protobuf.o_2 fieldSchema;
                com.solraren.protobuf.s_2 extensionSchema;
                com.solraren.protobuf.Unit mapSchema;
                if (isLite) {
                    // A size of exactly 1 attaches an extension registry; any other size passes
                    // null as the extension schema, in both the lite and non-lite branches.
                    if (messageInfo.getSize() == 1) {
                        instanceFactory = ProtoSchemas.liteSchema;
                        listSchema = com.solraren.protobuf.c0_2.b;
                        fieldSchema = com.solraren.protobuf.k_2.c;
                        extensionSchema = ExtensionSchemas.EXTENSION_REGISTRY;
                    } else {
                        instanceFactory = ProtoSchemas.liteSchema;
                        listSchema = com.solraren.protobuf.c0_2.b;
                        fieldSchema = com.solraren.protobuf.k_2.c;
                        extensionSchema = null;
                    }
                    // Lite classes take ProtobufSchemas.schemaFactory as the map schema and c0_2.b
                    // as the list schema; the non-lite branch uses mapFieldSchema and c0_2.a.
                    mapSchema = ProtobufSchemas.schemaFactory;
                    int[] table = e_2.q;
                    if (!(messageInfo instanceof ProtoMessageInfo)) {
                        PackedMessageInfo packedInfo = (PackedMessageInfo) messageInfo;
                        throw null;
                    }
                } else {
                    if (messageInfo.getSize() == 1) {
                        instanceFactory = ProtoSchemas.fullSchema;
                        listSchema = com.solraren.protobuf.c0_2.a;
                        fieldSchema = com.solraren.protobuf.k_2.b;
                        extensionSchema = ExtensionSchemas.FULL_REGISTRY;
                        // Only the size-1 non-lite path uses FULL_REGISTRY, so only that path
                        // checks it for null.
                        if (extensionSchema == null) {
                            throw new IllegalStateException("Protobuf runtime is not correctly loaded.");
                        }
                    } else {
                        instanceFactory = ProtoSchemas.fullSchema;
                        listSchema = com.solraren.protobuf.c0_2.a;
                        fieldSchema = com.solraren.protobuf.k_2.b;
                        extensionSchema = null;
                    }
                    mapSchema = ProtobufSchemas.mapFieldSchema;
                    int[] table = e_2.q;
                    if (!(messageInfo instanceof ProtoMessageInfo)) {
                        PackedMessageInfo packedInfo = (PackedMessageInfo) messageInfo;
                        throw null;
                    }
                }
                // Both branches leave the method when the info is not a ProtoMessageInfo, so this
                // cast cannot fail.
                schema = e_2.a((ProtoMessageInfo) messageInfo, instanceFactory, listSchema, fieldSchema,
                        extensionSchema, mapSchema);
            }
            // putIfAbsent keeps the first schema stored; a thread that loses the race discards its
            // own and returns the stored one, so all callers share a single instance per class.
            com.solraren.protobuf.j_2 previous =
                    (com.solraren.protobuf.j_2) messageInfoCache.putIfAbsent(messageType, schema);
            if (previous != null) {
                schema = previous;
            }
        }
        return schema;
    }
}
