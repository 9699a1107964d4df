/*
 * Turns a byte sequence into C-style escaped text. It uses named escapes for bell through carriage
 * return, both quotes and backslash, and octal for other bytes outside printable ASCII. Every
 * remaining byte is written as its own character.
 */
package app.capture;

import org.jetbrains.annotations.NotNull;

public final class StringEscaper {
    @NotNull
    public static final String escape(@NotNull ListObserver bytes) {
        // The capacity is the byte count, which is only a lower bound because escapes lengthen the
        // output.
        StringBuilder sb = new StringBuilder(bytes.size());

        for(int i = 0; i < bytes.size(); ++i) {
            int current = bytes.byteAt(i);
            final String escaped;
            switch(current) {
                case 7:
                    escaped = "\\a";
                    break;
                case 8:
                    escaped = "\\b";
                    break;
                case 9:
                    escaped = "\\t";
                    break;
                case 10:
                    escaped = "\\n";
                    break;
                case 11:
                    escaped = "\\v";
                    break;
                case 12:
                    escaped = "\\f";
                    break;
                case 13:
                    escaped = "\\r";
                    break;
                case 34:
                    escaped = "\\\"";
                    break;
                case 39:
                    escaped = "\\'";
                    break;
                case 92:
                    escaped = "\\\\";
                    break;
                default:
                    // Non-printable bytes are written as a three-digit octal escape.
                    if (current < 32 || current > 126) {
                        sb.append('\\');
                        sb.append((char)((current >>> 6 & 3) + 48));
                        sb.append((char)((current >>> 3 & 7) + 48));
                        current = (current & 7) + 48;
                    }

                    sb.append((char) current);
                    // continue skips the named-escape append, since only the switch cases fill
                    // that value.
                    continue;
            }

            sb.append(escaped);
        }

        return sb.toString();
    }
}
