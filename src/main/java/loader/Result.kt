/*
 * Success is a plain class, so every instance is distinct under equality.
 */
package loader

/** The outcome of loading a form image; a form shows an image only from a [Success]. */
sealed class Result {
    class Success : Result()
}
