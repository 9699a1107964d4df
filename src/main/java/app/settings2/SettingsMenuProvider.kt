/*
 * Supplies the main settings menu as five titled sections, each mapped to its rows; mapOf keeps
 * insertion order, so iterating the map yields the sections in the order written.
 */
package app.settings2

import app.catalog.Setting
import app.domain.SectionRepository

class SettingsMenuProvider : SectionRepository {
    override suspend fun getSettings(): Map<Setting, List<Setting>> {

        return mapOf(
            sectionItem("Temps d'écran") to listOf(dashboardItem(), timerItem()),
            sectionItem("Sécurité") to listOf(changeAgeItem(), ageSecurityItem()),
            sectionItem("Téléchargement") to listOf(downloadModeItem()),
            sectionItem("Paramètres") to listOf(canPlaySoundItem()),
            sectionItem("A propos") to listOf(legalInformationItem(), appVersionItem())
        )
    }
}
