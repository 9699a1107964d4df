package app.downloads.screens

/** The app shell's view model under the name PresentationComponent gives it. */
internal typealias Screen = AppViewModel
