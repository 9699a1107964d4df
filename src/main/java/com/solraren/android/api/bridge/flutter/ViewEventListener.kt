/*
 * Callback receiving a view, an event name and its Flutter payload.
 */
package com.solraren.android.api.bridge.flutter

import android.view.View

internal interface ViewEventListener {
  fun onEvent(view: View, event: String, payload: FlutterEventPayload)
}
