/*
 * Declares one no-argument hook, onEvent, that implementers supply to receive event notifications.
 */
package com.solraren.android.api.bridge.flutter

interface Callback {
    fun onEvent()
}
