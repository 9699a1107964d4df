package app.consent.ui

/**
 * Class and property are open, so subclasses may supply another dispatcher.
 */
internal open class EventsRepositoryProvider(
    /**
     * Events repository for dispatching events
     */
    open val eventsRepository: DidomiEventDispatcher
)
