/*
 * Shared comparison that reports, as a boxed Boolean, whether two objects differ.
 */
package app.capture;

public final class Comparators {

    public static final class NotEqualComparison implements Comparison {
        @Override
        public final Object areNotEqual(Object first, Object second) {
            // Calls equals on the first argument, so a null first argument throws.
            return Boolean.valueOf(!first.equals(second));
        }
    }

    public static final NotEqualComparison INSTANCE = new NotEqualComparison();
}
