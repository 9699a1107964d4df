/*
 * Declares a synchronous source for the VideoQuality to use.
 */
package videostore

public interface QualityProvider {
    public fun getQuality(): VideoQuality
}
