package app.playerscreen

/**
 * The presenter factory passes this object to both nav bar classes as maturityGradeMapper.
 */
interface NavBarResourcesProvider {
    val initialTitle: String
    val settingsTitle: String
    val programTitle: String
    val dashboardTitle: String
    val licensesTitle: String
    val resolvedTitle: String
    val introTitle: String
    val readyTitle: String
    val sectionTitle: String
    val tabTitle: String
    val pageTitle: String
    val backgroundColor: Int
    val backButtonColor: Int
    val kidsColor: Int
    val preschoolColor: Int
    val preschoolNotificationId: Int
}
