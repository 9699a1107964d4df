/*
 * Decides audience membership from a sampling fraction, keeping the last percentage and the draw
 * in preferences so the outcome is stable until the percentage changes.
 */
package app.capture;


public final class SegmentChecker {
    public final Randoms random = new Randoms();
    public final TrackingPreferences store;
    public final Logger logger;

    public SegmentChecker(TrackingPreferences store, Logger logger) {
        this.store = store;
        this.logger = logger;
    }

    public final boolean checkSegment(double n) {
        // The fraction becomes a whole percentage by truncation, for example 0.257 gives 25.
        int segment = (int) (n * 100.0);
        PreferenceStore prefsStore = this.store;
        int lastSegment = !StringUtils.isBlank("last_segment") ? prefsStore.preferences.getInt(PreferenceStore.prefixedKey("last_segment"), -1) : -1;
        // A changed segment draws the audience membership anew
        if (lastSegment != segment) {
            // With segment 25, a draw of 0 to 24 makes the device trackable, which gives about a
            // 25% chance.
            int nextInt = Randoms.generator.nextInt(100);
            prefsStore.putInt(segment, "last_segment");
            prefsStore.putBoolean("trackable", nextInt < segment);
        }
        // If no draw has ever been stored, membership defaults to true.
        boolean audience = this.store.getBoolean("trackable", true);

        this.logger.debug("segment=%d, inAudience = %b", segment, audience);
        return audience;
    }
}
