// Stand-in for the Didomi SDK's io.didomi.sdk.events.EventListener: not served by the registry.
// A base listener whose handlers do nothing until overridden.
package io.didomi.sdk.events

import io.didomi.sdk.functionalinterfaces.DidomiEventListener

open class EventListener : DidomiEventListener

/** Listener removed by the dispatcher after the ready or error event. */
open class InitializationEventListener : EventListener()
