package splash

/** Şəkil açarı `"splash_drawable_" + id` kimi qurulur. */
fun getDrawableKey(id: Int): String = drawableKeyFor(id)

/** Səs açarı `"splash_sound_" + id` kimi qurulur. */
fun getSoundKey(id: Int): String = soundKeyFor(id)

/**
 * Ids may be negative, e.g. -42 gives "splash_drawable_-42".
 */
private fun drawableKeyFor(id: Int): String = "splash_drawable_$id"
private fun soundKeyFor(id: Int): String = "splash_sound_$id"
