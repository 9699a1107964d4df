package fr.evdevio.streamingtagkotlin.exception

/**
 * This class represents an [Exception] thrown when the creation of a streaming tag fails.
 *
 * @property message The detail message, prefixed with a fixed creation failure text.
 * @property cause the cause (a `null` value is permitted, and indicates that the
 * cause is nonexistent or unknown).
 */
public class TagCreationException(message: String, cause: Throwable?) :
    Exception("Streaming Tag creation failed : " + message, cause) {

    /**
     * The cause is left null, and the message still gets the fixed creation failure prefix.
     */
    public constructor(message: String) : this(message, null)
}
