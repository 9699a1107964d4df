package app.capture;

public final class LongMath {

    // Division that yields 0 instead of throwing when the divisor is 0.
    public static long safeDivide(long dividend, long divisor) {
        // A zero divisor returns 0, which looks the same as a real zero quotient.
        return divisor != 0 ? dividend / divisor : 0;
    }
}
