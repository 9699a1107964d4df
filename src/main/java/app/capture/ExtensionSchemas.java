package app.capture;

public final class ExtensionSchemas {
    /**
     * The registry is created even when the full schema fails to load.
     */
    public static final com.solraren.protobuf.u_2 EXTENSION_REGISTRY = new com.solraren.protobuf.u_2();
    public static final com.solraren.protobuf.s_2<?> SCHEMA;

    static {
        com.solraren.protobuf.s_2 schema = null;
        try {
            // Any exception thrown by the lookup or the constructor is swallowed, not only a
            // missing class.
            schema = (com.solraren.protobuf.s_2) Class.forName("com.solraren.protobuf.ExtensionSchemaFull").getDeclaredConstructor().newInstance();
        } catch (Exception unused) {
            // The full schema is optional; SCHEMA stays null when it is absent.
        }
        SCHEMA = schema;
    }
}
