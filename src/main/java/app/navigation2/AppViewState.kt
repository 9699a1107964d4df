package app.navigation2

/** The screen the app shell shows: one Destination. */
internal typealias AppViewState = Destination
