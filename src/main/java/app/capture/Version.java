/*
 * Parses each dot-separated part to an int once, in the constructor. compareTo then walks both
 * arrays, padding the shorter with zeros.
 */
package app.capture;

/** A dotted version ("4.23.0"), compared part by part as numbers; missing parts count as 0. */
public final class Version implements Comparable<Version> {
    private final int[] parts;

    public Version(String version) {
        String[] texts = version.trim().split("\\.");
        parts = new int[texts.length];
        for (int i = 0; i < texts.length; i++) {
            // Everything from a part's first non-digit onward is dropped: "23-beta" counts as 23
            // and "rc1" as 0.
            parts[i] = Integer.parseInt(texts[i].replaceAll("\\D.*", "").isEmpty() ? "0" : texts[i].replaceAll("\\D.*", ""));
        }
    }

    @Override
    public int compareTo(Version other) {
        // So "4.23" equals "4.23.0", and "4.3" sorts before "4.23".
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int mine = i < parts.length ? parts[i] : 0;
            int theirs = i < other.parts.length ? other.parts[i] : 0;
            if (mine != theirs) {
                return Integer.compare(mine, theirs);
            }
        }
        return 0;
    }
}
