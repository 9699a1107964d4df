/*
 * Holds one swipe gesture's direction, path, target index and duration, built through its Builder.
 * When dispatched it logs a readable direction name and the tail of the path.
 */
package app.capture;

import kotlin.text.StringsKt;

public final class SwipeAction extends AnalyticsEvent {
    public final int direction;
    public final String path;
    public final int targetIndex;
    public final int duration;

    public SwipeAction(Builder builder) {
        super(builder);
        this.path = builder.getPath();
        this.direction = builder.getDirection();
        this.targetIndex = builder.getTargetIndex();
        this.duration = builder.getDuration();
    }

    @Override
    public final void dispatch() {
        Logger logger = AnalyticsEvent.logger;
        int direction = this.direction;
        // Direction codes map as 3 Left, 4 Right, 2 Down, 1 Up; any other value, 0 included, is
        // logged as Complex.
        int i = 3;
        String substring = "Complex";
        if (direction != i) {
            if (direction != 0x4) {
                if (direction != 0x2) {
                    if (direction == 0x1) {
                        substring = "Up";
                    }
                } else {
                    substring = "Down";
                }
            } else {
                substring = "Right";
            }
        } else {
            substring = "Left";
        }
        String substring2 = this.path;
        boolean ignoreCase = false;
        // Keeps the part of the path after the ">" separator
        substring2 = substring2.substring(StringsKt.indexOf(substring2, ">", 0, ignoreCase) + 1);
        logger.info("Swipe %s Fast - Target: {Last view info: %s}", substring, substring2);
    }

    public static final class Builder extends AnalyticsEvent.EventBuilder {
        public int direction;
        public int targetIndex;
        public int duration;
        /**
         * Defaults to empty rather than null so that dispatch can take a substring of a path that
         * was never set.
         */
        public String path = "";

        public Builder() {
            super(0xA);
        }

        @Override
        public final AnalyticsEvent build() {
            SwipeAction action = new SwipeAction(this);
            return action;
        }

        public final int getDirection() {
            return this.direction;
        }

        public final int getDuration() {
            return this.duration;
        }

        public final String getPath() {
            return this.path;
        }

        public final int getTargetIndex() {
            return this.targetIndex;
        }
    }
}
