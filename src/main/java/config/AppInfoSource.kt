/*
 * A single getter that returns an AppInfo snapshot of the running app.
 */
package config

import appinfo.AppInfo

/**
 * Describes the running app (package, version, build, variant, libraries).
 */
interface AppInfoSource {
    fun getAppInfo(): AppInfo
}
