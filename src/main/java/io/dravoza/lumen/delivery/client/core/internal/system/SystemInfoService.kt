/*
 * Every property is a getter computed anew on each read, with nothing cached. Most read Build
 * constants or BuildConfig, the architecture comes from the injected Cpu, and isOsRooted touches
 * the file system every time.
 */
package io.dravoza.lumen.delivery.client.core.internal.system

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import io.dravoza.lumen.delivery.client.core.BuildConfig
import io.dravoza.lumen.delivery.client.core.internal.utils.packageInfo
import java.io.File

/**
 * Device and application facts sent with the activation request and handed to the native SDK in
 * DeviceInfo.
 */
internal class SystemInfoService(private val context: Context, private val cpu: Cpu = RuntimeCpu()) {

    val deviceArch: String
        get() = cpu.architectureType

    val applicationBundleId: String
        get() = context.packageName

    /**
     * Throws NameNotFoundException when the package manager does not know the application.
     */
    val applicationVersion: String
        /**
         * A null versionName becomes an empty string, but an unknown package still throws.
         */
        @Throws(PackageManager.NameNotFoundException::class)
        get() = context.packageInfo().versionName ?: ""

    val deviceModel: String
        get() = Build.MODEL

    /**
     * Joins manufacturer and model with one space: manufacturer Maker and model X1 give "Maker
     * X1".
     */
    val deviceModelFull: String
        get() = "${Build.MANUFACTURER} ${Build.MODEL}"

    val deviceBrand: String
        get() = Build.BRAND

    val osVersion: String
        get() = Build.VERSION.RELEASE

    val osCommercialName: String
        get() = "Android ${Build.VERSION.RELEASE}"

    val platform: String
        get() = BuildConfig.PLATFORM

    val sdkVersion: String
        get() = BuildConfig.DC_VERSION_NAME

    /**
     * A build signed with test keys, or an su binary in one of the usual places, counts as rooted.
     */
    val isOsRooted: Boolean
        get() = Build.TAGS?.contains("test-keys") == true ||
                SU_PATHS.any { runCatching { File(it).exists() }.getOrDefault(false) }

    private companion object {
        /**
         * isOsRooted scans these paths in order and stops at the first that exists. runCatching
         * counts an exists() call that throws as absent, and a null Build.TAGS counts as false.
         */
        val SU_PATHS = listOf(
            "/system/bin/su",
            "/system/xbin/su",
            "/sbin/su",
            "/system/sd/xbin/su",
            "/system/bin/failsafe/su",
            "/data/local/su",
            "/data/local/xbin/su",
            "/data/local/bin/su",
            "/su/bin/su",
        )
    }
}
