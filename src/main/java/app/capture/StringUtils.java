/*
 * Holds one static check that treats null and a zero-length string alike.
 */
package app.capture;

/**
 * The SDK's string checks (imported in the first commit as util.StringUtils).
 */
public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
