package mvp

/** A message the form view shows to the user. */
class UiMessage
