/*
 * Routes consent events to registered listeners on a Handler's thread, by default the main looper.
 * triggerEvent first rejects any event type that has no matching listener method and logs an error
 * for it. Otherwise it posts dispatchToListeners to the handler, so callbacks run asynchronously
 * and in posting order. Each dispatch copies the listener set and calls the one callback that
 * matches the event's type on every listener. A listener implementing InitializationEventListener
 * is dropped after it receives an event that isInitializationEvent accepts, which by default means
 * ready and error events.
 */
package app.consent.ui

import android.os.Handler
import android.os.Looper

import io.didomi.sdk.Log
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.ErrorEvent
import io.didomi.sdk.events.Event
import io.didomi.sdk.events.HideNoticeEvent
import io.didomi.sdk.events.HidePreferencesEvent
import io.didomi.sdk.events.InitializationEventListener
import io.didomi.sdk.events.LanguageUpdateFailedEvent
import io.didomi.sdk.events.LanguageUpdatedEvent
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.NoticeClickMoreInfoEvent
import io.didomi.sdk.events.NoticeClickPrivacyPolicyEvent
import io.didomi.sdk.events.NoticeClickViewVendorsEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickAgreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickCategoryAgreeEvent
import io.didomi.sdk.events.PreferencesClickCategoryDisagreeEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickDisagreeToAllVendorsEvent
import io.didomi.sdk.events.PreferencesClickPurposeAgreeEvent
import io.didomi.sdk.events.PreferencesClickPurposeDisagreeEvent
import io.didomi.sdk.events.PreferencesClickResetAllPurposesEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickVendorAgreeEvent
import io.didomi.sdk.events.PreferencesClickVendorDisagreeEvent
import io.didomi.sdk.events.PreferencesClickVendorSaveChoicesEvent
import io.didomi.sdk.events.PreferencesClickViewPurposesEvent
import io.didomi.sdk.events.PreferencesClickViewVendorsEvent
import io.didomi.sdk.events.ReadyEvent
import io.didomi.sdk.events.ShowNoticeEvent
import io.didomi.sdk.events.ShowPreferencesEvent
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.functionalinterfaces.DidomiEventListener

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Queue thread safe implementation of the event dispatcher
 */
open class DidomiEventDispatcher @JvmOverloads constructor(
    private val handler: Handler = Handler(Looper.getMainLooper()),
) {

    /**
     * This is open, so a subclass may supply a different set. The default CopyOnWriteArraySet lets
     * listeners be added or removed from any thread while a dispatch iterates. Adding a listener
     * that is already present leaves the set unchanged, and addListener returns false.
     */
    open val listeners: MutableSet<DidomiEventListener> = CopyOnWriteArraySet()

    /**
     * Cross reference the event type with the interface
     *
     * @param event Event - the event data
     */
    private fun dispatchToListeners(event: Event) {
        // Iterate over a snapshot of the current listeners
        val listeners = ArrayList(listeners)
        // Each branch uses an is-check, so the first branch whose type matches decides the
        // callback. The when has no else branch because triggerEvent has already dropped every
        // type outside this list. This when and isUnknownEvent must therefore list the same 33
        // event types; otherwise an event could pass the filter and reach no callback.
        listeners.forEach { listener ->
            when (event) {
                is HideNoticeEvent -> listener.hideNotice(event)
                is ShowNoticeEvent -> listener.showNotice(event)
                is HidePreferencesEvent -> listener.hidePreferences(event)
                is ShowPreferencesEvent -> listener.showPreferences(event)
                is NoticeClickAgreeEvent -> listener.noticeClickAgree(event)
                is NoticeClickDisagreeEvent -> listener.noticeClickDisagree(event)
                is NoticeClickMoreInfoEvent -> listener.noticeClickMoreInfo(event)
                is NoticeClickViewVendorsEvent -> listener.noticeClickViewVendors(event)
                is NoticeClickPrivacyPolicyEvent -> listener.noticeClickPrivacyPolicy(event)
                is PreferencesClickAgreeToAllEvent -> listener.preferencesClickAgreeToAll(event)
                is PreferencesClickDisagreeToAllEvent -> listener.preferencesClickDisagreeToAll(event)
                is PreferencesClickPurposeAgreeEvent -> listener.preferencesClickPurposeAgree(event)
                is PreferencesClickPurposeDisagreeEvent -> listener.preferencesClickPurposeDisagree(event)
                is PreferencesClickCategoryAgreeEvent -> listener.preferencesClickCategoryAgree(event)
                is PreferencesClickCategoryDisagreeEvent -> listener.preferencesClickCategoryDisagree(event)
                is PreferencesClickViewVendorsEvent -> listener.preferencesClickViewVendors(event)
                is PreferencesClickViewPurposesEvent -> listener.preferencesClickViewPurposes(event)
                is PreferencesClickSaveChoicesEvent -> listener.preferencesClickSaveChoices(event)
                is PreferencesClickVendorAgreeEvent -> listener.preferencesClickVendorAgree(event)
                is PreferencesClickVendorDisagreeEvent -> listener.preferencesClickVendorDisagree(event)
                is PreferencesClickVendorSaveChoicesEvent -> listener.preferencesClickVendorSaveChoices(event)
                is PreferencesClickAgreeToAllPurposesEvent -> listener.preferencesClickAgreeToAllPurposes(event)
                is PreferencesClickDisagreeToAllPurposesEvent -> listener.preferencesClickDisagreeToAllPurposes(event)
                is PreferencesClickResetAllPurposesEvent -> listener.preferencesClickResetAllPurposes(event)
                is PreferencesClickAgreeToAllVendorsEvent -> listener.preferencesClickAgreeToAllVendors(event)
                is PreferencesClickDisagreeToAllVendorsEvent -> listener.preferencesClickDisagreeToAllVendors(event)
                is ConsentChangedEvent -> listener.consentChanged(event)
                is ErrorEvent -> listener.error(event)
                is ReadyEvent -> listener.ready(event)
                is SyncDoneEvent -> listener.syncDone(event)
                is SyncErrorEvent -> listener.syncError(event)
                is LanguageUpdatedEvent -> listener.languageUpdated(event)
                is LanguageUpdateFailedEvent -> listener.languageUpdateFailed(event)
            }
            // This runs after the callback, so an initialization listener still receives the ready
            // or error event that removes it. Removing from the live set does not disturb this
            // loop, which walks the copy. Example: such a listener gets a ReadyEvent and is then
            // removed, so a later ErrorEvent reaches only the remaining listeners. Listeners that
            // do not implement InitializationEventListener stay registered.
            if (isInitializationEvent(event) && listener is InitializationEventListener) {
                // After the first call, remove the initialization listeners
                removeListener(listener)
            }
        }
    }

    /**
     * Check if the event is of a type that no listener method handles.
     *
     * @param event Event - the current event
     * @return boolean - true if the event is unknown
     */
    private fun isUnknownEvent(event: Event): Boolean = when (event) {
        is ConsentChangedEvent,
        is HideNoticeEvent,
        is ReadyEvent,
        is ShowNoticeEvent,
        is ShowPreferencesEvent,
        is HidePreferencesEvent,
        is NoticeClickAgreeEvent,
        is NoticeClickDisagreeEvent,
        is NoticeClickMoreInfoEvent,
        is NoticeClickViewVendorsEvent,
        is NoticeClickPrivacyPolicyEvent,
        is PreferencesClickAgreeToAllEvent,
        is PreferencesClickDisagreeToAllEvent,
        is PreferencesClickPurposeAgreeEvent,
        is PreferencesClickPurposeDisagreeEvent,
        is PreferencesClickViewVendorsEvent,
        is PreferencesClickSaveChoicesEvent,
        is PreferencesClickVendorAgreeEvent,
        is PreferencesClickVendorDisagreeEvent,
        is PreferencesClickVendorSaveChoicesEvent,
        is PreferencesClickViewPurposesEvent,
        is PreferencesClickAgreeToAllPurposesEvent,
        is PreferencesClickDisagreeToAllPurposesEvent,
        is PreferencesClickResetAllPurposesEvent,
        is PreferencesClickAgreeToAllVendorsEvent,
        is PreferencesClickDisagreeToAllVendorsEvent,
        is PreferencesClickCategoryDisagreeEvent,
        is PreferencesClickCategoryAgreeEvent,
        is ErrorEvent,
        is SyncDoneEvent,
        is SyncErrorEvent,
        is LanguageUpdatedEvent,
        is LanguageUpdateFailedEvent -> false
        else -> true
    }

    /**
     * Triggers an event for processing on the handler's thread
     *
     * @param event Event - the event data
     */
    open fun triggerEvent(event: Event) {
        // Ignore events of unknown types
        if (isUnknownEvent(event)) {
            // Unknown types are logged with their runtime class name and are never posted, so no
            // listener sees them.
            Log.e("Unable to trigger event of unknown type ${event::class.java.name}")
            return
        }
        // Dispatch is deferred to the handler's queue, so triggerEvent returns before any listener
        // runs. The snapshot of listeners is taken when the posted block runs, not when the event
        // was triggered. A listener added in between therefore still receives the event, and one
        // removed in between does not.
        handler.post { dispatchToListeners(event) }
    }

    /**
     * Check if the event is an initialization event, after which initialization
     * listeners are removed
     *
     * @param event Event - the current event
     * @return boolean - true for ready and error events
     */
    protected open fun isInitializationEvent(event: Event) = when (event) {
        is ReadyEvent, is ErrorEvent -> true
        else -> false
    }

    /**
     * Add a listener to the listeners
     *
     * @param listener DidomiEventListener
     * @return boolean - true if the addition was successful
     */
    open fun addListener(listener: DidomiEventListener): Boolean = listeners.add(listener)

    /**
     * Remove a listener from the listeners
     *
     * @param listener DidomiEventListener
     * @return boolean - true if the removal was successful
     */
    open fun removeListener(listener: DidomiEventListener): Boolean = listeners.remove(listener)
}
