package app.capture;

/**
 * Gives access to a message's default instance and tells whether it is initialized.
 */
public interface DefaultInstanceProvider {
    com.solraren.protobuf.b_2 getDefaultInstanceForType();

    /**
     * Implementations report their own initialization state.
     */
    boolean isInitialized();

}
