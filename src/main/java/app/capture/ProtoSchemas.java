package app.capture;

public final class ProtoSchemas {
	public static final MessageFactory fullSchema;

	public static final MutableMessageFactory liteSchema;

	static {
		// The full schema is optional and stays null when its class can't be loaded
		MessageFactory schema;
		try {
			// Only Exception subclasses are caught, so a missing class or constructor leaves the
			// schema null.
			schema = (MessageFactory) Class.forName("com.solraren.protobuf.NewInstanceSchemaFull").getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			schema = null;
		}

		fullSchema = schema;
		// The lite schema is always created, whether or not the full one loaded.
		liteSchema = new MutableMessageFactory();
	}
}
