/*
 * The single callback through which playback state changes reach each event behavior.
 */
package app.playback.behavior

import streaming.EventState

interface EventBehavior {
  fun notifyEvent2(event: EventState)
}
