/*
 * Reacts to each event from the system event tracker by saving it, then evaluating every stored
 * event model and sending models whose evaluation ends in NEXT_TRUE to the banner dispatcher. All
 * of this runs on the IO dispatcher inside the injected scope, so the tracker callback returns at
 * once. App-launch events are bracketed by onAppLaunch before the save and onAppLaunchEnded after
 * every model has been evaluated. Each model's items run in order, each one receiving the previous
 * item's result.
 */
package eventengine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import app.rules.RuleModuleFactory
import mi.EventDao
import ti.BannerDispatcher
import vi.SystemEventTracker
import wi.EventModel
import wi.SystemEventData
import yi.EvaluationResult
import yi.SystemEvent

class DefaultEventEngine(
    private val systemEventTracker: SystemEventTracker,
    private val evaluationDataFactory: RuleModuleFactory,
    private val dao: EventDao,
    private val bannerDispatcher: BannerDispatcher,
    private val scope: CoroutineScope
) {

    fun subscribe() {
        // No events are processed until this registers the handler with the tracker.
        systemEventTracker.listen(::onSystemEventReceived)
    }

    private fun onSystemEventReceived(event: SystemEventData) {
        scope.launch(Dispatchers.IO) {
            val systemEvent = event.getValue<SystemEvent>("systemEvent")
            if (systemEvent == SystemEvent.APP_LAUNCH) {
                bannerDispatcher.onAppLaunch()
            }
            // first() suspends until the save flow emits, so the query below runs only after this
            // save has emitted.
            dao.saveSystemEvent(event).first()

            val eventList = dao.queryAll().first()
            for (eventModel in eventList) {
                // Reset per model; it stays null for a model with no items, and such a model is
                // never dispatched.
                var result: EvaluationResult? = null
                for (item in eventModel.items) {
                    // The previous item's result is passed in, so items form a chain: with items A
                    // then B, B's module is built from A's result.
                    val moduleInput = evaluationDataFactory.createModule(item.type, eventModel.name!!, result, event)
                    // A null module makes the result null, and the next item is built from that
                    // null.
                    result = moduleInput?.let { item.evaluate(it) }
                    // Stops the remaining items for this model only; the result stays FAST_FAIL,
                    // so the model is not dispatched.
                    if (result == EvaluationResult.FAST_FAIL) {
                        // fast fail
                        break
                    }
                }
                // if we have true evaluation, add event to queue
                addToQueue(result, eventModel)
            }
            if (event.getValue<SystemEvent>("systemEvent") == SystemEvent.APP_LAUNCH) {
                bannerDispatcher.onAppLaunchEnded()
            }
        }
    }

    /**
     * Only NEXT_TRUE dispatches; null, FAST_FAIL and every other result are dropped.
     */
    private suspend fun addToQueue(result: EvaluationResult?, model: EventModel) {
        if (result == EvaluationResult.NEXT_TRUE) {
            bannerDispatcher.dispatch(model)
        }
    }
}
