package mvp

/** A form view of the form's MVP contracts, shown on a screen of type [T]. */
interface BaseView<T>
