/*
 * Reads the display metrics on every get and caches nothing; on a portrait screen minAge is
 * therefore larger than maxAge.
 */
package storage

import android.content.Context
import app.domain.AgeRange

/**
 * The screen's size in pixels under AgeRange's names (the splash uses it to pick an asset height):
 * minAge is the height, maxAge the width. Read on each access, so a rotation is seen.
 */
class AgeRangeImpl(private val context: Context) : AgeRange {

    override val minAge: Int
        get() = context.resources.displayMetrics.heightPixels

    override val maxAge: Int
        get() = context.resources.displayMetrics.widthPixels
}
