/*
 * Joins a directory, an attempt number and a filename, with no separator, into one builder.
 */
package app.capture;

public final class ConcatHelper {
    public static StringBuilder concat(String cwd, int attempts, String filename) {
        return new StringBuilder(cwd).append(attempts).append(filename);
    }
}
