package appinfo

/**
 * The running app as reported to feedback and targeting rules.
 */
data class AppInfo(
    val packageName: String,
    val hostName: String,
    val buildNumber: Int,
    val variant: String,
    val libraries: List<String>,
)
