package app.capture;

/**
 * Logs the last view hit by a tap and whether the tap was unresponsive.
 */
public final class TapUnresponsiveEvent extends AnalyticsEvent {

    public final String path;

    public final boolean unresponsive;

    public TapUnresponsiveEvent(TapEventBuilder tapEvent) {
        super(tapEvent);

        // Both values are copied at build time, so later changes to the builder don't affect this
        // event.
        this.path = tapEvent.getLastViewInfo();
        this.unresponsive = tapEvent.isUnresponsive();
    }

    @Override
    public void dispatch() {
        // Only the text after the position StringsKt.indexOf gives for ">" is logged, and path must not be
        // null.
        AnalyticsEvent.logger.log("Tap - Target: {Last view info: %s} - Unresponsive: %s",  path.substring(kotlin.text.StringsKt.indexOf(path, ">", 0, false) + 1), unresponsive);
    }

    /**
     * Builder for the {@link TapUnresponsiveEvent} type.
     */
    public static final class TapEventBuilder extends AnalyticsEvent.EventBuilder {
        public boolean unresponsive;
        /**
         * Starts empty, so it is not null unless set to null.
         */
        public String lastViewInfo = "";

        public TapEventBuilder() {
            super(6);
        }

        public String getLastViewInfo() {
            return lastViewInfo;
        }

        public boolean isUnresponsive() {
            return unresponsive;
        }

        @Override
        public AnalyticsEvent build() {
            return new TapUnresponsiveEvent(this);
        }
    }
}
