/*
 * Exposes a single public static final int, value, with no other members.
 */
package cast;

public final class ResIdsThree {
    public static final int value = 2132017248;
}
