/*
 * Static precondition helpers that throw right away on bad input.
 */
package app.capture;

public final class SourceConfig {
    public static <T> T checkNotNull(T value) {
        // getClass() throws NullPointerException for null, with no message.
        value.getClass();
        return value;
    }

    public static void checkState(String message, boolean condition) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkResult(boolean condition) {
        if (!condition) {
            // The message is fixed, so the caller's context is not included.
            throw new IllegalArgumentException("Illegal Result arguments");
        }
    }
}
