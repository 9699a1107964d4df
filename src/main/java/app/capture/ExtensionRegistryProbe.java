package app.capture;

/*
 * Holds the ExtensionRegistry class if it can be loaded at runtime, else null.
 */
public final class ExtensionRegistryProbe {
  public static final Class<?> extensionRegistryClass;

  static {
    // Stays null when the class is absent, so callers must null-check it.
    Class<?> cls = null;
    try {
      cls = Class.forName("com.solraren.protobuf.ExtensionRegistry");
    } catch (ClassNotFoundException ignored) {}
    extensionRegistryClass = cls;
  }
}
