/*
 * Holds one shared Random, created once when the class loads.
 */
package app.capture;

import java.util.Random;

public final class Randoms {
    public static final Random random = new Random();
}
