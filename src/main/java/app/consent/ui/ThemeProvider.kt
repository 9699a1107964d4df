/*
 * Derives the consent UI's colors, button drawables, typefaces, alignments and text sizes from the
 * configured theme, computing each value once on first access through lazy delegates. Later values
 * build on earlier ones: contrastColor feeds dimmedColor, hasNoBackground, accentColor and the
 * text-color fallbacks. Button backgrounds and stroke colors combine into ButtonTheme values that
 * selectFormat picks from. Notice settings drive the primary text styles and preferences settings
 * drive the secondary ones, with title or description values falling back to the shared ones.
 */
package app.consent.ui

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils as AndroidColorUtils
import app.consent.ui.AppConfiguration.Theme
import app.consent.ui.AppConfiguration.Theme.ButtonType
import app.consent.ui.AppConfiguration.Theme.ButtonsThemeConfig
import app.consent.ui.AppConfiguration.Theme.ContentThemeConfig.Alignment

class ThemeProvider(
    configurationRepository: ConfigLoader,
    private val resourcesHelper: LocalizedResources,
) {

    /**
     * The configuration is read on first use rather than at construction, so the first access to
     * nearly any property here triggers the load.
     */
    private val theme: Theme by lazy {
        configurationRepository.getAppConfig().theme
    }

    private val buttonTheme: ButtonsThemeConfig by lazy { theme.buttonsThemeConfig }

    /**
     * Only a null highlight background falls back to theme.color; a blank string is passed to
     * parseColor unchanged.
     */
    internal val primaryColor: Int by lazy {
        ColorUtils.parseColor(buttonTheme.highlight.backgroundColor ?: theme.color)
    }

    internal val secondaryColor by lazy {
        ColorUtils.parseColor(buttonTheme.regular.backgroundColor ?: "#F0F0F0")
    }

    private val themeColor: Int by lazy {
        ColorUtils.parseColor(theme.color.ifBlank {
            "#999999"
        })
    }

    /**
     * Parsed from the theme's background color, with a blank value treated as white.
     */
    internal val textColor: Int by lazy {
        ColorUtils.parseColor(theme.backgroundColor.ifBlank {
            "#FFFFFF"
        })
    }

    /**
     * The contrast text color is computed for the background, and a blank background is treated as
     * white, matching textColor's fallback.
     */
    internal val contrastColor: Int
            by lazy { ColorUtils.parseColor(ColorUtils.getContrastTextColor(theme.backgroundColor.ifBlank {
        "#FFFFFF"
    })) }

    /**
     * An alpha of 0x75 (117 of 255) gives contrastColor at about 46% opacity.
     */
    internal val dimmedColor: Int
            by lazy { AndroidColorUtils.setAlphaComponent(contrastColor, 0x75) }

    /**
     * True only when the contrast color is exactly opaque white.
     */
    internal val hasNoBackground: Boolean by lazy { contrastColor == Color.WHITE }

    /**
     * The fixed accent is kept when its contrast ratio against textColor is above 1.5; otherwise
     * contrastColor is used.
     */
    internal val accentColor: Int by lazy {
        val accent = ColorUtils.parseColor("#265973")
        if (AndroidColorUtils.calculateContrast(accent, textColor) > 1.5) accent else contrastColor
    }

    internal val primaryBackground: GradientDrawable by lazy {
        buildButtonDrawable(buttonTheme.highlight, primaryColor)
    }
    /**
     * An explicit highlight text color wins. Otherwise the contrast color for the highlight
     * background is used, or for theme.color when that background is null. this.theme is needed
     * because the local theme shadows the property.
     */
    internal val primaryStrokeColor: Int
            by lazy {
        val theme = buttonTheme.highlight
        val bgColor = theme.backgroundColor
        val textColor = theme.textColor ?: if (bgColor != null) {
            ColorUtils.getContrastTextColor(bgColor)
        } else {
            ColorUtils.getContrastTextColor(this.theme.color)
        }
        ColorUtils.parseColor(textColor)
    }
    internal val secondaryBackground by lazy {
        buildButtonDrawable(buttonTheme.regular, secondaryColor)
    }
    /**
     * Same precedence as primaryStrokeColor, but with no background it defaults to black instead
     * of deriving from theme.color.
     */
    internal val secondaryStrokeColor by lazy {
        val theme = buttonTheme.regular
        val bgColor = theme.backgroundColor
        val textColor = theme.textColor ?: if (bgColor != null) {
            ColorUtils.getContrastTextColor(bgColor)
        } else {
            "#000000"
        }
        ColorUtils.parseColor(textColor)
    }

    /**
     * True when the theme is fullscreen or the notice uses sticky buttons.
     */
    val showSubtitle: Boolean by lazy { this.theme.fullscreen || boldEnabled }
    val boldEnabled: Boolean by lazy { this.theme.notice.stickyButtons }

    val hasIcon: Boolean by lazy { theme.linkColor.isNotBlank() }
    val titleColor: Int by lazy { ColorUtils.parseColor(theme.linkColor) }

    /**
     * Sizes are scaled by density only when sizesInDp is true; null counts as pixels. For example,
     * radius 8 at density 2.5 gives a 20f corner radius.
     */
    private fun buildButtonDrawable(
        theme: ButtonsThemeConfig.ButtonTheme,
        backgroundColor: Int
    ): GradientDrawable {
        return GradientDrawable().apply {
            val sizeInDp = theme.sizesInDp == true
            theme.borderRadius?.let { radius ->
                val radiusInPixels = radius.toFloat()
                cornerRadius = if (sizeInDp) {
                    radiusInPixels * resourcesHelper.getDensity()
                } else {
                    radiusInPixels
                }
            } ?: run {
                // Without a borderRadius the corners are explicitly set to square.
                cornerRadius = 0f
            }
            val borderColor = theme.borderColor
            if (theme.borderWidth != null && borderColor != null) {
                // The width is truncated before scaling, so a fractional width loses its fraction
                // first. For example, 1.5 at density 3 gives 3 px, not 4.
                val width = theme.borderWidth.toInt()
                val widthInPixels = if (sizeInDp) {
                    (width * resourcesHelper.getDensity()).toInt()
                } else {
                    width
                }
                setStroke(widthInPixels, ColorUtils.parseColor(borderColor))
            } else {
                // A border needs both a width and a color; if either is missing, a zero-width
                // transparent stroke is set.
                setStroke(0, 0)
            }
            setColor(backgroundColor)
        }
    }

    /**
     * The when covers every ButtonType, so adding a new type forces a branch here.
     */
    internal fun selectFormat(format: ButtonType): ButtonTheme = when (format) {
        ButtonType.PRIMARY -> primaryFormat
        ButtonType.SECONDARY -> secondaryFormat
        ButtonType.NONE -> noneFormat
    }

    /**
     * primaryFormat and primaryIconFormat share the same lazily built GradientDrawable, so
     * changing one drawable changes both.
     */
    val primaryFormat: ButtonTheme by lazy {
        ButtonTheme(
            primaryBackground, primaryStrokeColor,
            primaryTypeface
        )
    }
    val secondaryFormat: ButtonTheme by lazy {
        ButtonTheme(
            secondaryBackground, secondaryStrokeColor,
            primaryTypeface
        )
    }

    /**
     * Has no background or stroke, only the contrast text color.
     */
    val noneFormat: ButtonTheme by lazy {
        ButtonTheme(
            textColor = contrastColor,
            typeface = primaryTypeface
        )
    }
    /**
     * A null fontFamily yields a null typeface and skips loadFont.
     */
    private val primaryTypeface by lazy {
        toResourceName(theme.notice.fontFamily)?.let { font ->
            resourcesHelper.loadFont(font)
        }
    }

    val primaryFontStyle by lazy {
        Alignment.parse(theme.notice.descriptionAlignment ?: theme.notice.alignment)
    }

    val primaryAltTypeface by lazy {
        toResourceName(theme.notice.descriptionFontFamily ?:theme.notice.fontFamily)?.let { font ->
            resourcesHelper.loadFont(font)
        }
    }
    val primaryTextColor by lazy {
        (theme.notice.descriptionTextColor ?: theme.notice.textColor)?.let { ColorUtils.parseColor(it) }
            ?: contrastColor
    }
    /**
     * Description text defaults to 16 when neither the specific nor the shared size is set.
     */
    val primaryTextSize by lazy {
        (theme.notice.descriptionTextSize ?: theme.notice.textSize)?.toFloat() ?: 16f
    }

    val primaryItalicFontStyle by lazy {
        Alignment.parse(theme.notice.titleAlignment ?: theme.notice.alignment)
    }
    val primaryItalicTypeface by lazy {
        toResourceName(theme.notice.titleFontFamily ?: theme.notice.fontFamily)?.let { font ->
            resourcesHelper.loadFont(font)
        }
    }
    val primaryItalicColor by lazy {
        (theme.notice.titleTextColor ?: theme.notice.textColor)?.let { ColorUtils.parseColor(it) }
            ?: contrastColor
    }
    /**
     * The notice title defaults to 24; the preferences title below defaults to 18.
     */
    val primaryItalicSize by lazy {
        (theme.notice.titleTextSize ?: theme.notice.textSize)?.toFloat() ?: 24f
    }
    /**
     * Icon formats reuse the button drawables and stroke colors but use the preferences font
     * family instead of the notice one.
     */
    val primaryIconFormat by lazy {
        ButtonTheme(
            primaryBackground, primaryStrokeColor,
            secondaryTypeface
        )
    }
    val secondaryIconFormat by lazy {
        ButtonTheme(
            secondaryBackground, secondaryStrokeColor,
            secondaryTypeface
        )
    }
    val noneIconFormat by lazy {
        ButtonTheme(
            textColor = contrastColor,
            typeface = secondaryTypeface
        )
    }

    private val secondaryTypeface by lazy {
        toResourceName(theme.preferences.fontFamily)?.let { font ->
            resourcesHelper.loadFont(font)
        }
    }
    val secondaryFontStyle by lazy {
        Alignment.parse(theme.preferences.descriptionAlignment ?: theme.preferences.alignment)
    }
    val secondaryTextColor by lazy {
        (theme.preferences.descriptionTextColor ?: theme.preferences.textColor)?.let { ColorUtils.parseColor(it) }
            ?: contrastColor
    }
    val secondaryTextSize by lazy {
        (theme.preferences.descriptionTextSize ?: theme.preferences.textSize)?.toFloat() ?: 16f
    }

    val secondaryItalicFontStyle by lazy {
        Alignment.parse(theme.preferences.titleAlignment ?: theme.preferences.alignment)
    }
    val secondaryItalicTypeface by lazy {
        toResourceName(theme.preferences.titleFontFamily ?: theme.preferences.fontFamily)?.let { font ->
            resourcesHelper.loadFont(font)
        }
    }
    val secondaryItalicColor by lazy {
        (theme.preferences.titleTextColor ?: theme.preferences.textColor)?.let { ColorUtils.parseColor(it) }
            ?: contrastColor
    }
    val secondaryItalicSize by lazy {
        (theme.preferences.titleTextSize ?: theme.preferences.textSize)?.toFloat() ?: 18f
    }
    /**
     * The primary and secondary bold formats differ only in color: full contrastColor versus its
     * dimmed variant.
     */
    val primaryBoldFormat by lazy {
        TextTheme(contrastColor, secondaryBoldTypeface)
    }
    val secondaryBoldFormat by lazy {
        TextTheme(dimmedColor, secondaryBoldTypeface)
    }

    /**
     * Resolves the same font as secondaryItalicTypeface but through its own lazy value, so
     * loadFont runs for each.
     */
    private val secondaryBoldTypeface by lazy {
        toResourceName(theme.preferences.titleFontFamily ?: theme.preferences.fontFamily)?.let { font ->
            resourcesHelper.loadFont(font)
        }
    }
    /**
     * Uses the same pairing as the bold formats, but with the description font instead of the
     * title font.
     */
    val primaryAltFormat by lazy {
        TextTheme(contrastColor, secondaryAltTypeface)
    }
    val secondaryAltFormat by lazy {
        TextTheme(dimmedColor, secondaryAltTypeface)
    }

    val secondaryAltTypeface by lazy {
        toResourceName(theme.preferences.descriptionFontFamily ?: theme.preferences.fontFamily)?.let { font ->
            resourcesHelper.loadFont(font)
        }
    }

    // Turns a font family name into a resource name, e.g. "Open Sans" -> "open_sans".
    private fun toResourceName(name: String?): String? {
        // Runs of whitespace collapse to one underscore, for example "Noto\t  Serif " becomes
        // "noto_serif". A blank name gives an empty string rather than null, so it still reaches
        // loadFont.
        return name?.trim()?.lowercase()?.replace(Regex("\\s+"), "_")
    }

    companion object
}
