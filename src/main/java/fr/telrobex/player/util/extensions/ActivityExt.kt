package fr.telrobex.player.util.extensions

import android.app.Activity
import android.os.Build

/** Picture-in-picture state, false before Android N where there is none. */
fun Activity.isInPictureInPictureModeCompat(): Boolean =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode
