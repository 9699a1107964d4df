/*
 * Analytics event for a JavaScript error. JsErrorBuilder collects the message, file name, stack
 * trace, line, column, source URL and timestamp. build() copies these into an immutable
 * JsErrorEvent through the builder's getters, and dispatch logs a one-line summary. Any of these
 * values may stay null, because the builder sets none of them itself.
 */
package app.capture;


public final class JsErrorEvent extends AnalyticsEvent {
    public final Integer columnNumber;
    public final String fileName;
    public final String message;
    public final Integer lineNumber;
    public final String sourceUrl;
    public final String stackTrace;
    public final Long timestamp2;

    @Override
    public final void dispatch() {
        Logger logger = AnalyticsEvent.LoggerHolder.getLogger();
        String sourceUrl = this.sourceUrl;
        String message = this.message;
        // Keeps only the first 100 characters of the message; a null message or source URL is
        // printed as the text "null".
        logger.log("JS Error (from " + sourceUrl + ") - " + (message != null ? kotlin.text.StringsKt.take(message, 100) : null));
    }

    public JsErrorEvent(final JsErrorBuilder jsErrorBuilder) {
        super(jsErrorBuilder);
        this.message = jsErrorBuilder.getMessage();
        this.fileName = jsErrorBuilder.getFileName();
        this.stackTrace = jsErrorBuilder.getStackTrace();
        this.lineNumber = jsErrorBuilder.getLineNumber();
        this.columnNumber = jsErrorBuilder.getColumnNumber();
        this.sourceUrl = jsErrorBuilder.getSourceUrl();
        // timestamp2 is read from the builder's timestamp field through getTimestamp2.
        this.timestamp2 = jsErrorBuilder.getTimestamp2();
    }

    public static final class JsErrorBuilder extends AnalyticsEvent.EventBuilder {
        public String sourceUrl;
        public String fileName;
        public String message;
        public Long timestamp;
        public String stackTrace;
        public Integer columnNumber;
        public Integer lineNumber;

        @Override
        public final AnalyticsEvent build() {
            // Each call creates a new event from the builder's current values, so later changes to
            // the builder do not alter events already built.
            return new JsErrorEvent(this);
        }

        public JsErrorBuilder() {
            // Every JsErrorBuilder passes the same value 26 to the EventBuilder constructor.
            super(26);
        }

        public final Integer getLineNumber() {
            return lineNumber;
        }

        public final String getFileName() {
            return fileName;
        }

        public final Integer getColumnNumber() {
            return columnNumber;
        }

        public final String getMessage() {
            return message;
        }

        public final String getStackTrace() {
            return stackTrace;
        }

        public final Long getTimestamp2() {
            return timestamp;
        }

        public final String getSourceUrl() {
            return sourceUrl;
        }
    }
}
