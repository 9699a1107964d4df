/*
 * Plays one short haptic click. It returns early when the VIBRATE permission is not granted or the
 * device reports no vibrator, then picks the richest effect the API level allows.
 */
package fr.telrobex.player.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import fr.telrobex.player.util.DeviceUtil

object VibrationUtil {

    private const val VIBRATION_DURATION = 40L
    private const val VIBRATION_AMPLITUDE = 20

    fun vibrate(context: Context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        // From API S the vibrator comes from VibratorManager; earlier levels use the older
        // vibrator service.
        val vibrator: Vibrator? =
            if (DeviceUtil.hasSdkVersion(Build.VERSION_CODES.S)) {
                (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
            } else {
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }

        // A null vibrator passes this check, and the safe calls below then do nothing.
        if (vibrator?.hasVibrator() == false) {
            return
        }
        when {
            DeviceUtil.hasSdkVersion(Build.VERSION_CODES.Q) -> {
                vibrator?.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK))
            }
            DeviceUtil.hasSdkVersion(Build.VERSION_CODES.O) -> {
                // From API O to P: a one-shot of 40 ms at amplitude 20, on Android's 1 to 255
                // scale.
                vibrator?.vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION, VIBRATION_AMPLITUDE))
            }
            else -> {
                // Before API O only the duration can be set, with no amplitude.
                vibrator?.vibrate(VIBRATION_DURATION)
            }
        }
    }
}
