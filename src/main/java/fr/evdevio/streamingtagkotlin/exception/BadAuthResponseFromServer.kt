package fr.evdevio.streamingtagkotlin.exception

/** Thrown when the auth server returns a bad response. */
public class BadAuthResponseFromServer(message: String? = null, cause: Throwable? = null) :
    Exception(message, cause)
