/*
 * A callback interface with one no-argument run method; its two type parameters appear in no
 * member.
 */
package app.capture;

public interface VoidAction<TFirst, TSecond> {
    void run();
}
