/*
 * Holds one compile-time int constant, value, and nothing else.
 */
package cast;

public final class ResIdsTwo {
    public static final int value = 2131689472;
}
