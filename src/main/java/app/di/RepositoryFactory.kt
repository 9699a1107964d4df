/*
 * Two more names for SettingsProvider, interchangeable with it wherever it is expected.
 */
package app.di

/** The repository provider under the names ServiceGraph and PresentationComponent give it. */
typealias RepositoryFactory = SettingsProvider
typealias ConfigProvider = SettingsProvider
