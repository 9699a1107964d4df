package tracking.events

/**
 * What an app.analytics.EventBuilder builds: a streaming measurement tag set up for one stream.
 */
interface Event2
