/*
 * Seven setters, each returning an Event2 so that calls chain. BaseStreamingTagger narrows that
 * return type to its own subclass and applies each value to its shared user info.
 */
package tracking.events

/**
 * What an app.analytics.EventBuilder builds: a streaming measurement tag set up for one stream.
 * Its values can still be changed after it is built; later hits carry the new values.
 */
interface Event2 {
    fun setCasting(isCasting: Boolean): Event2
    fun setAdStatus(adStatus: String): Event2
    fun setMultiLevelList(levels: List<String>): Event2
    fun setMediaChannel(mediaChannel: String): Event2
    fun setMediaContentId(mediaContentId: String): Event2
    fun setMediaDiffMode(mediaDiffMode: String): Event2
    fun setNetMeasurement(netMeasurement: String): Event2
}
