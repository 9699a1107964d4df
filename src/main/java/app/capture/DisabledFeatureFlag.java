package app.capture;

public final class DisabledFeatureFlag extends BooleanAttribute {

    /**
     * Instantiates a new disabled feature flag.
     */
    public DisabledFeatureFlag() {
        // A flag named "NONE" that always reads as false. It is the store's default when no flag
        // value is loaded.
        super("NONE", Boolean.FALSE);
    }

}
