/*
 * Loads translations of purposes, special purposes, features and special features for the selected
 * language into translations. English is built straight from the IAB configuration. Any other
 * language is resolved as a remote file with a bundled asset name and parsed with Gson. Failures
 * are logged and rethrown as Exception, and translations keeps its previous value.
 */
package app.consent.ui

import com.google.gson.Gson
import io.didomi.sdk.Log
import java.util.concurrent.TimeUnit

/** Repository to get the purposes translations */
class PurposesRepository(
    private val remoteFilesHelper: RemoteFilesHelper,
    private val contextHelper: ApiConfig,
    private val languagesHelper: TranslationManager,
    private val configurationRepository: ConfigLoader
) {

    private val gson = Gson()

    /**
     * Null until loadTranslations first succeeds; it can be read from outside but is set only in
     * this class.
     */
    var translations: PurposesTranslations? = null
        private set

    /** Method fetching the Translation json file for purposes */
    fun loadTranslations() {
        val language = languagesHelper.selectedLanguageCode

        if (language == "en") {
            configurationRepository.getIabConfig().let { iab ->
                translations = PurposesTranslations(
                    iab.purposes,
                    iab.specialPurposes,
                    iab.features,
                    iab.specialFeatures
                )
            }
            return
        }

        val fileName = REMOTE_FILE_NAME.format(language)
        val assetFileName = ASSET_FILE_NAME.format(language)
        // Example for language "fr": the file is cached as didomi_iab_purposes_translations_fr
        // with asset didomi_iab_purposes_v2_fr.json. Seven days is 604800 seconds, and the update
        // timeout is 1000.
        val purposesRemoteFile = RemoteFile(
            contextHelper.buildPurposesUrl(language),
            true,
            fileName,
            TimeUnit.DAYS.toSeconds(7).toInt(),
            assetFileName,
            updateTimeout = 1_000
        )

        val json = remoteFilesHelper.resolveContent(purposesRemoteFile)
        if (json == null) {
            Log.e("Unable to download the purpose translations for language $language")

            throw Exception("Unable to download the purpose translations for language $language")
        }

        // A parse failure is rethrown with the original exception kept as its cause.
        try {
            translations = gson.fromJson<PurposesTranslations>(
                json,
                PurposesTranslations::class.java
            )
        } catch (exception: Exception) {
            Log.e("Unable to load the purpose translations for language $language", exception)
            throw Exception(
                "Unable to load the purpose translations for language $language",
                exception
            )
        }
    }

    companion object {
        private const val REMOTE_FILE_NAME = "didomi_iab_purposes_translations_%s"
        private const val ASSET_FILE_NAME = "didomi_iab_purposes_v2_%s.json"
    }
}
