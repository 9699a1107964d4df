/*
 * Converts JSON mutation messages from the Flutter bridge into recorder events and adds them to
 * the shared SrRecorder. process returns early when no recorder instance exists. Otherwise
 * parseSrMutation decodes the JSON into a FlutterMutation and picks an event from the "type",
 * "parentId" and "indexInParent" fields, sending types 14 and 15 through parseWebViewEvent. Each
 * added event restarts a 100 ms debounce on the main scope, so the listener's onBatchAdded runs
 * once after a burst of events stops.
 */
package com.solraren.android.api.bridge.flutter

import app.capture.AbstractTimedBase
import capture.AddNodeEvent
import app.capture.BaseEvent
import app.capture.EventRecord
import capture.NodeMutationEvent
import capture.SrRecorder
import app.capture.TimedEventMessage
import app.capture.WebViewUrlsMessage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import logging.Logger
import org.json.JSONException
import org.json.JSONObject

internal class FlutterBridgeSrEventProcessor() {

  /**
   * Holds the pending debounced launch across calls, so each new call can cancel the previous one.
   */
  private var job: Job? = null
  private val scope = MainScope()

  // Cancels the pending action so that only the last one within 100 ms runs.
  private fun debounceAction(
    scope: CoroutineScope,
    action: suspend () -> Unit,
  ) {
    // Example: events at 0, 50 and 120 ms each cancel the earlier wait, so the action runs once,
    // at 220 ms.
    job?.cancel()
    job =
      scope.launch {
        delay(100L)
        action()
      }
  }

  companion object {
    private val LOGGER = Logger("FlutterBridgeSrEventProcessor")
  }

  private fun parseWebViewEvent(receivedFlutterWebViewSrJson: JSONObject): BaseEvent {
    val event: AbstractTimedBase =
      if (receivedFlutterWebViewSrJson.optInt("type") == 14) {
        val webviewId = receivedFlutterWebViewSrJson.getLong("webviewId")
        val eventName = receivedFlutterWebViewSrJson.getString("event")
        EventRecord(eventName, webviewId)
      } else {
        val jsonUrls = receivedFlutterWebViewSrJson.getJSONArray("urls")
        val flutterUrls = buildList {
          for (i in 0 until jsonUrls.length()) {
            add(jsonUrls.getString(i))
          }
        }
        WebViewUrlsMessage(flutterUrls)
      }
    return event
  }

  fun parseSrMutation(
    receivedFlutterSrJson: JSONObject,
    pixelRatio: Float,
  ): BaseEvent? {
    val mutationMapper = FlutterMutationMapper(pixelRatio)
    // ignoreUnknownKeys lets bridge fields that FlutterMutation does not declare pass without
    // failing the decode.
    val json = Json { ignoreUnknownKeys = true }
    val mutation:
      FlutterMutation = json.decodeFromString<FlutterMutation>(receivedFlutterSrJson.toString())

    // The opt* getters give 0 when a key is absent, so a missing type falls through to null.
    val timestamp = receivedFlutterSrJson.optLong("timestampMS")
    val type = receivedFlutterSrJson.optInt("type")
    val recordingId = receivedFlutterSrJson.optLong("recordingId")

    // isNull is true for an absent key as well as an explicit null. A type 1 message with neither
    // parent field is the root node: it is added with parent -1 and index -1, and it sets the
    // first-Flutter-event flag.
    val event: BaseEvent? =
      if (
        receivedFlutterSrJson.isNull("parentId") &&
          receivedFlutterSrJson.isNull("indexInParent") &&
          type == 1
      ) {
        if (mutation.view != null) {
          val node = mutationMapper.createNode(mutation.view)
          AddNodeEvent(timestamp, -1L, -1, node)
            .also { FlutterInterface.setsIsFirstFlutterEventAdded(true) }
        } else {
          null
        }
      } else {
        when (type) {
          1 -> {
            if (mutation.view != null) {
              val node = mutationMapper.createNode(mutation.view)
              AddNodeEvent(
                timestamp,
                receivedFlutterSrJson.optLong("parentId"),
                receivedFlutterSrJson.optInt("indexInParent"),
                node,
              )
            } else {
              null
            }
          }
          2 -> {
            TimedEventMessage(timestamp, recordingId)
          }
          3 -> {
            // Type 3 maps the whole mutation rather than its view field.
            val node = mutationMapper.createNode(mutation)
            NodeMutationEvent(timestamp, recordingId, node)
          }
          14,
          15 -> {
            parseWebViewEvent(receivedFlutterSrJson)
          }
          else -> null
        }
      }
    return event
  }

  fun process(
    jsonObject: JSONObject,
    pixelRatio: Float,
    flutterSrEventListener: SrEventCallback,
  ) {
    // Without a recorder instance, nothing is parsed or reported.
    val recorder = SrRecorder.instance ?: return
    try {
      val event = parseSrMutation(jsonObject, pixelRatio)

      event?.let {
        recorder.addEvent(it)
        // The listener is only scheduled when parsing produced an event.
        debounceAction(scope) { flutterSrEventListener.onBatchAdded() }
      }
    } catch (exception: JSONException) {
      LOGGER.error(exception, "Error while parsing %s", jsonObject)
    } catch (exception: IllegalArgumentException) {
      // kotlinx.serialization decode errors are IllegalArgumentException subclasses, so failures
      // from parseSrMutation's decode are logged here.
      LOGGER.error(exception, "Error while parsing %s", jsonObject)
    }
  }
}
