/*
 * FeatureMarker implementation with no members of its own.
 */
package app.capture;

public final class NoOpFeature implements FeatureMarker {

}
