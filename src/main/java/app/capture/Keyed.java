/*
 * Contract for objects that expose a string key through key().
 */
package app.capture;

public interface Keyed {
    public String key();
}
