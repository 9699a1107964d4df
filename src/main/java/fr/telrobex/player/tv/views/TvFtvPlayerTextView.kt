/*
 * Text view whose font comes from the font_name attribute of its styleable: 1 selects
 * font_ftv_brown_regular and 2 selects font_ftv_brown_bold. Any other value, including the default
 * 0, keeps the typeface it already has. The lookup is skipped in edit mode, and the typed array is
 * recycled even if reading it throws.
 */
package fr.telrobex.player.tv.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import fr.telrobex.player.tv.R as TvResources
import fr.telrobex.player.ui.R as UiResources

class TvFtvPlayerTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    init {
        if (!isInEditMode) {
            val ratingTypedArray = context.theme.obtainStyledAttributes(attrs, TvResources.styleable.TvFtvPlayerTextView, 0, 0)

            try {
                val font = ratingTypedArray.getInteger(TvResources.styleable.TvFtvPlayerTextView_font_name, 0)
                when (font) {
                    1 -> {
                        typeface = ResourcesCompat.getFont(context, UiResources.font.font_ftv_brown_regular)
                    }
                    2 -> {
                        typeface = ResourcesCompat.getFont(context, UiResources.font.font_ftv_brown_bold)
                    }
                }
            } finally {
                ratingTypedArray.recycle()
            }
        }
    }
}
