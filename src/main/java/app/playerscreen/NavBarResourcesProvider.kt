/*
 * Supplies the navigation bar's menu titles as strings, plus two colours, two logos and a sound as
 * Int values.
 */
package app.playerscreen

/**
 * The presenter factory passes this object to both nav bar classes as maturityGradeMapper.
 */
interface NavBarResourcesProvider {
    val audioText: String
    val settingsTitle: String
    val downloadsText: String
    val dashboardTitle: String
    val licensesTitle: String
    val legalInformationTitle: String
    val timerSettingsTitle: String
    val setupTitle: String
    val viewLogTitle: String
    val debugInfoTitle: String
    val downloadErrorsTitle: String
    val whiteColor: Int
    val primaryColor: Int
    val logoSmall: Int
    val logoSmiling: Int
    val soundResId: Int
}
