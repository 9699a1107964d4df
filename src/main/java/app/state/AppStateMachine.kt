package app.state

/** The state machine's command surface, under the name its users type against. */
typealias AppStateMachine = PlayerCommands
