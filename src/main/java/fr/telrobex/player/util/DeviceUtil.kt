/*
 * Reads device facts such as model, device type, OS label, window size class, rotation, volume, 4K
 * support and Wi-Fi, and toggles window flags for keep-screen-on and cutout fullscreen. Every
 * function reads the system services or resources of the given Context or Activity at call time,
 * and nothing is cached. Device type, OS label and window class all go through isTVDevice, so a TV
 * ui mode takes precedence over tablet or size checks. The acquire/release pair and the add/remove
 * cutout pair each set and then clear the same flags.
 */
package fr.telrobex.player.util

import android.app.Activity
import android.app.ActivityManager
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.media.AudioManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.util.DisplayMetrics
import android.view.Display
import android.view.View
import android.view.WindowManager

import fr.telrobex.player.R
import fr.telrobex.player.util.logger.Log

import kotlin.math.max

@InternalApi
object DeviceUtil {
    private const val PARAM_NEW_GIO_OS = "android"
    private const val PARAM_NEW_GIO_OS_TV = "androidtv"

    private const val UNDERSCORE = "_"
    private const val TYPE_TV = "tv"
    private const val TYPE_TABLET = "tablet"
    private const val TYPE_MOBILE = "mobile"

    private const val MIN_WIDTH_4K_SCREEN = 3840 // 4K window width
    private const val MIN_HEIGHT_4K_SCREEN = 2160 // 4K window height

    /**
     * Multiplier that turns the stream volume ratio into a percentage in getVolumeAsPercent.
     */
    private const val AUDIO_PERCENTAGE_RATIO = 100

    /**
     * Add [WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON] flag to the [activity] window to prevent the device to switch off
     *
     * @param activity current [Activity] whose window keeps the screen on
     */
    fun acquirePowerWakeLock(activity: Activity) {
        // Any exception while reaching the window is logged rather than thrown to the caller.
        try {
            val window = activity.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            Log.w("FtvPlayer", "Error when trying to acquire power WakeLock : ", e)
        }
    }

    /**
     * Activate short edges display mode
     */
    fun addCutoutToWindow(activity: Activity) {
        // Below Android P the call does nothing. From P on, it lays the window into the short-edge
        // cutouts and hides the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Joins brand and model with an underscore, so brand Foo and model Bar5 give Foo_Bar5.
     */
    fun getDeviceModel(): String {
        return StringBuilder().apply {
            append(Build.BRAND)
            append(UNDERSCORE)
            append(Build.MODEL)
        }.toString()
    }

    /**
     * TV is checked before tablet, so a TV whose resources also mark it as a tablet reports tv.
     * Anything else is mobile.
     */
    fun getDeviceType(context: Context): String? {
        if (isTVDevice(context)) {
            return TYPE_TV
        } else if (isTabletDevice(context)) {
            return TYPE_TABLET
        }
        return TYPE_MOBILE
    }

    /**
     * Takes the longer display side in pixels, so orientation does not matter, then divides it by
     * density to get dp. Above 1280 dp, or on any TV, it returns the TV class; up to 720 dp gives
     * small phones; the rest is large phones and tablets. For example, 2400 px at density 2.75
     * gives 872 dp, which is large phones and tablets.
     */
    fun getDeviceWindowClass(context: Context): DeviceWindowClass {
        val widthInDip: Int
        val density: Float
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val displayMetrics = context.resources.displayMetrics
            widthInDip = max(displayMetrics.widthPixels, displayMetrics.heightPixels) as Int
            density = displayMetrics.density
        } else {
            density = context.resources.displayMetrics.density
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?

            val display = wm?.defaultDisplay
            val outMetrics: DisplayMetrics = DisplayMetrics()
            display!!.getMetrics(outMetrics)
            widthInDip = max(outMetrics.widthPixels, outMetrics.heightPixels) as Int
        }
        val width = (widthInDip.toFloat() / density).toInt()
        return if (isTVDevice(context) || width > 1280) DeviceWindowClass.TV_AND_EXTRA_LARGE_SCREENS
        else if (width <= 720) DeviceWindowClass.SMALL_AND_MEDIUM_PHONES else DeviceWindowClass.LARGE_PHONES_AND_TABLETS
    }

    /**
     * Flags for immersive sticky fullscreen: content is laid out behind the status and navigation
     * bars, and both bars stay hidden until swiped in.
     */
    fun getFullscreenSystemUiVisibility(): Int {
        return View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
    }

    /**
     * Returns the per-app heap limit in megabytes, as reported by ActivityManager.
     */
    fun getMemoryClass(context: Context): Int {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.memoryClass
    }

    fun getOS(context: Context): String {
        return if (isTVDevice(
                context
            )
        ) PARAM_NEW_GIO_OS_TV else PARAM_NEW_GIO_OS
    }

    fun getOSVersion(): String {
        return Build.VERSION.SDK_INT.toString()
    }

    /**
     * From R the display comes from the Context itself; earlier versions use the default display
     * of the WindowManager. The result is one of the Surface rotation constants.
     */
    fun getRotation(context: Context): Int {
        val display = if (SDK_INT >= Build.VERSION_CODES.R)
            context.display
        else
            (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay

        return display!!.rotation
    }

    /**
     * Integer percentage of the music stream volume. The division truncates, so volume 7 of 15
     * gives 700 / 15 = 46.
     */
    fun getVolumeAsPercent(context: Context): Int {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val audioStream = AudioManager.STREAM_MUSIC

        val currentVolume = audioManager.getStreamVolume(audioStream)
        val maxVolume = audioManager.getStreamMaxVolume(audioStream)

        // In order to avoid 0 value when current value < max, AUDIO_PERCENTAGE_RATIO
        // have to be always superior to maxVolume
        return (currentVolume * AUDIO_PERCENTAGE_RATIO) / maxVolume
    }

    fun hasLollipopMr1(): Boolean {
        return hasSdkVersion(Build.VERSION_CODES.LOLLIPOP_MR1)
    }

    fun hasMarshmallow(): Boolean {
        return hasSdkVersion(Build.VERSION_CODES.M)
    }

    fun hasNougat(): Boolean {
        return hasSdkVersion(Build.VERSION_CODES.N)
    }

    /**
     * True when the running SDK level is at least the given one. The hasX helpers above call it
     * with fixed version codes.
     */
    fun hasSdkVersion(sdkVersionNumber: Int): Boolean {
        return SDK_INT >= sdkVersionNumber
    }

    /**
     * Only the first supported display mode is read. Before M, or when there is no WindowManager,
     * display or mode, the point stays at 0 by 0 and the result is false. A first mode of 3840 by
     * 2160 returns true; 2560 by 1440 returns false.
     */
    fun is4kDisplay(context: Context): Boolean {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        val width: Int
        val height: Int
        var res = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val d = wm?.defaultDisplay
            val point = Point()
            val modes: Array<Display.Mode>? = d?.supportedModes
            if (modes?.isNotEmpty() == true) {
                val mode = modes[0]
                width = mode.physicalWidth
                height = mode.physicalHeight
                point.x = width
                point.y = height
            }
            if (point.x >= MIN_WIDTH_4K_SCREEN && point.y >= MIN_HEIGHT_4K_SCREEN) {
                res = true
            }
        }
        return res
    }

    /**
     * Check if the current device is in Landscape mode or not
     * [Configuration.ORIENTATION_LANDSCAPE] means screen is in landscape (width > height)
     * [Configuration.ORIENTATION_PORTRAIT] means screen is in portrait screen (height > width)
     *
     * @return true If the device orientation is [Configuration.ORIENTATION_LANDSCAPE]
     */
    fun isLandscape(context: Context): Boolean {
        return context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
    }

    /**
     * Reads the is_tablet boolean resource, so the answer depends on which resource qualifier set
     * the system chose for the current configuration.
     */
    fun isTabletDevice(context: Context): Boolean {
        return context.resources.getBoolean(R.bool.is_tablet)
    }

    /**
     * True only when the current ui mode type is television. A missing UiModeManager gives false.
     */
    fun isTVDevice(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager?
        return uiModeManager != null && uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    /**
     * Check if the device is connected to a wifi network or not
     *
     * @return true if the wifi transport is active, false otherwise
     */
    fun isWifiConnected(context: Context): Boolean {
        // From M, the active network's capabilities must include Wi-Fi transport. Before M, the
        // legacy active network info must be connected and of Wi-Fi type. No connectivity service,
        // no active network or no capabilities all give false.
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val network = connectivityManager?.activeNetwork ?: return false
            val capabilities =
                connectivityManager?.getNetworkCapabilities(network) ?: return false
            return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } else {
            val wifiNetwork = connectivityManager?.activeNetworkInfo ?: return false
            return wifiNetwork.isConnected && wifiNetwork.type == ConnectivityManager.TYPE_WIFI
        }
    }

    /**
     * Remove [WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON] flag to the [activity] window to allows the device to switch off again
     *
     * @param activity current [Activity] whose window no longer keeps the screen on
     */
    fun releasePowerWakeLock(activity: Activity) {
        // Clearing the flag lets the screen time out again, undoing acquirePowerWakeLock. Failures
        // are only logged.
        try {
            val window = activity.window
            window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            Log.w("FtvPlayer", "Error when trying to release power WakeLock : ", e)
        }
    }

    /**
     * Deactivate short edges display mode
     */
    fun removeCutoutToWindow(activity: Activity) {
        // Undoes addCutoutToWindow on P and above by restoring the default cutout mode and showing
        // the status bar again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            activity.window.attributes.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    /**
     * Window size buckets returned by getDeviceWindowClass, each carrying a string value.
     */
    enum class DeviceWindowClass(val averageSizeFoK7: String) {
        SMALL_AND_MEDIUM_PHONES("500"),
        LARGE_PHONES_AND_TABLETS("1000"),
        TV_AND_EXTRA_LARGE_SCREENS("1500")
    }
}
