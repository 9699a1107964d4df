package fr.evdevio.streamingtagkotlin.exception

/** This exception is thrown when trying to use a [Tagger] that has been disabled. */
@Suppress("UNUSED")
public class TaggerDisabledException(
    message: String = "This tagger has been disabled. You cannot reuse it. Please build a new one."
) : Exception(message)
