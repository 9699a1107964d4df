/*
 * Supplies the legal menu as one section: the empty-titled header mapped to the five legal
 * entries, listed in display order.
 */
package app.settings2

import app.catalog.Setting
import app.domain.SectionRepository

class LegalMenuProvider : SectionRepository {
    override suspend fun getSettings(): Map<Setting, List<Setting>> {
        return mapOf(
            sectionHeaderItem() to listOf(
                cguItem(),
                legalNoticeItem(),
                privacyItem(),
                consentManagementItem(),
                licenseItem()
            )
        )
    }
}
