/*
 * Provides fixed app metadata: package name, host name, build number, variant and a library list
 * split into entries.
 */
package app.config2

import appinfo.AppInfo
import config.AppInfoSource

class AppInfoProvider : AppInfoSource {
    /**
     * Splitting on "; " yields six entries of the form "name : version".
     */
    override fun getAppInfo(): AppInfo =
        AppInfo(
            packageName = "fr.telrobex.zouzous",
            hostName = "4.4.6",
            buildNumber = 530,
            variant = "release gms",
            libraries =
                "Ftv Player : 6.24.1; Piano : 3.2.0; Adjust : 4.31.0; Usabilla : 7.6.3; UrbanAirship : 16.8.0; Flagship : 3.0.4"
                    .split("; "),
        )
}
