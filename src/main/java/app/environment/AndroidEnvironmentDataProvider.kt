/*
 * Fills the inherited environment data from the Android device when constructed: tag name and
 * version, optional device and user IDs, device type and app version strings, then starts
 * reachability tracking and the retry timer. Each LiveData reachability update is written to the
 * data map, and a change from unreachable to reachable runs every registered callback. fetchData,
 * which the inherited timer calls, asks that LiveData to refresh.
 */
package app.environment

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Process
import android.util.Log
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Observer
import app.analytics2.AnalyticsTracker
import app.environment.model.DeviceType
import app.environment.model.ReachabilityType
import app.environment.model.ReachabilityType.NOT_REACHABLE
import streaming.TransmissionType
import app.net.AppContext
import app.network.ReachabilityLiveData

class AndroidEnvironmentDataProvider(enableUserID: Boolean, deviceID: String?) : EnvironmentDataProvider() {
    /**
     * Declared above init so both exist when init calls startTracking.
     */
    private val tracker: ReachabilityLiveData = ReachabilityLiveData()
    private val networkObserver: Observer<ReachabilityType> = Observer<ReachabilityType> {
        onNetworkChanged(it) }

    override suspend fun fetchData() { tracker.refreshReachability() }


    init {
        val pm = AppContext.getContext().packageManager
        val packageInfo = pm.getPackageInfo(AppContext.getContext().packageName, 0)

        setTagName(AnalyticsTracker.platform)
        setTagVersion(AnalyticsTracker.version)

        deviceID?.let { setDeviceId(deviceID) }

        deviceType = detectDeviceType().value
        appName = getVersionName(packageInfo)
        // Long version code as text; a code of zero or less gives the fallback string.
        appVersion = getVersionCode(packageInfo)

        if (enableUserID) {
            val userID = userId

            if(userID.isNotEmpty())
                setUserId(userID)
        }

        startTracking()
        startConnectionRetrievalTimer()
    }

    private fun getVersionName(packageInfo: PackageInfo): String = packageInfo.versionName ?: "(unknown app name)"

    private fun getVersionCode(packageInfo: PackageInfo): String =
        PackageInfoCompat.getLongVersionCode(packageInfo).let { if (it > 0) it.toString() else "(unknown app version)" }

    private val userId: String
        /**
         * Decimal UID of this process, e.g. "10123".
         */
        get ()= Process.myUid().toString()

    private fun detectDeviceType(): DeviceType {
        return when {
            isTv() -> DeviceType.TV
            isTablet() -> DeviceType.TABLET
            else -> DeviceType.PHONE
        }
    }

    private fun isTv(): Boolean {
        // Needs a TV feature and a TV UI mode type; `and` binds tighter than `==`, so the mask is
        // applied before the comparison.
        return (AppContext.getContext().packageManager.hasSystemFeature("com.google.android.tv") ||
                AppContext.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)) &&
                AppContext.getContext().resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK ==
                Configuration.UI_MODE_TYPE_TELEVISION

    }

    private fun isTablet(): Boolean {
        // Large and extra-large screen classes pass the >= test; TVs are excluded.
        return (AppContext.getContext().resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE && !isTv()
    }

    fun startTracking() {
        // Skips registering when any observer exists, so repeated calls never add it twice.
        if (!tracker.hasObservers()) {
            tracker.observeForever(networkObserver)
        }
    }

    private fun onNetworkChanged(reachabilityType: ReachabilityType) {
        if (reachabilityType != NOT_REACHABLE) {
            Log.d("ENV_DATA_PROV_IMPL", "Network connection retrieved $reachabilityType")
            // Read before setReachability so callbacks run only on a change from unreachable to
            // reachable.
            val wasReachable = isReachable
            setReachability(reachabilityType)

            if(!wasReachable) {
                observers.forEach { it.run() }
            }
        } else {
            Log.d("ENV_DATA_PROV_IMPL", "==> Not connected to internet anymore")
            // Marks transmission as disconnected, then removes reachability, which restarts the
            // retry timer.
            setTransmissionType(TransmissionType.DISCONNECTED)
            setReachability(reachabilityType)
        }
    }

    companion object
}
