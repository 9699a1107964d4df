package action

/** What a debug configuration button or toggle does. */
class Action(val callback: () -> Unit)
