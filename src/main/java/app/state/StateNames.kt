/*
 * All three aliases are AppState itself, so values pass between them without conversion.
 */
package app.state

/** Other names the tree gives to the machine's main state. */
typealias AppSubState = AppState
typealias SecondaryState = AppState
typealias MachineState = AppState
