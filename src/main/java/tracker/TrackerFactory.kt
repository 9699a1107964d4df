/*
 * An implementation supplies both objects from its providers, and nothing here ties their
 * lifetimes together.
 */
package tracker

/**
 * Builds the program's tracker and the deeplink builder from the same providers.
 */
interface TrackerFactory {
    fun create(): Tracker
    fun createDeeplinkBuilder(): DeeplinkBuilder
}
