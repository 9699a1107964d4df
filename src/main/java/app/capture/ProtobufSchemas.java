package app.capture;

/**
 * Holds the map field schemas: the full runtime one, or null when it is not on the classpath,
 * and the lite one.
 */
public final class ProtobufSchemas {
    public static final com.solraren.protobuf.Unit mapFieldSchema;
    public static final com.solraren.protobuf.Ref.ObjectRef schemaFactory;

    static {
        com.solraren.protobuf.Unit fullSchema;
        try {
            // Loaded reflectively so the lite runtime works without the full one
            fullSchema = (com.solraren.protobuf.Unit) Class.forName("com.solraren.protobuf.MapFieldSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception ignored) {
            // Any failure to load or construct the full schema leaves mapFieldSchema null, so
            // readers must handle null.
            fullSchema = null;
        }
        mapFieldSchema = fullSchema;
        schemaFactory = new com.solraren.protobuf.Ref.ObjectRef();
    }

}
