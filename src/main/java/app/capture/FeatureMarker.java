package app.capture;

/**
 * Marks a feature implementation.
 */
public interface FeatureMarker {
}
