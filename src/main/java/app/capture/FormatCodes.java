/*
 * Maps code 1 to "wpm" and 2 to "wpl"; any other code throws a NullPointerException.
 */
package app.capture;

public final class FormatCodes {
    public static String formatName(int code) {
        if (code == 1) {
            return "wpm";
        }
        if (code != 2) {
            throw null;
        }
        return "wpl";
    }
}
