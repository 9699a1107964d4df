/*
 * Declares six repositories the app supplies itself. CompositeRepositories passes six of its
 * SettingsProvider properties straight through to these, reading them again on every access.
 */
package app.repository

import app.domain.BooleanFlag
import app.domain.DataSourceProvider
import app.domain.SectionRepository
import app.domain.StringProvider
import videostore.QualityProvider

interface AppSpecificRepositories {

    val remoteRepositoryFactory: QualityProvider

    val localRepositoryFactory: StringProvider

    val downloadRepository: SectionRepository

    val deeplinkRepository: SectionRepository

    val consentRepository: DataSourceProvider

    val analyticsRepository: BooleanFlag

}
