package listeners

/** Holds listeners of type [L] ([app.contract.ValueObserver] holds `Listener`s); its users call no member of it yet. */
interface ListenerHolder<L>
