/*
 * Picks the horizontal card slider format for a hero section from the screen size and age group.
 * createFormat dispatches on the Section.Hero subtype, and only HeroHalf reads the screen size and
 * age group.
 */
package app.home3

import app.home.KidsAgeGroup
import app.ui.ScreenSize
import app.ui.cards.HorizontalCardSlider
import ui.model.Section

object SectionFormats {

    fun createFormat(
        screenSizeVariant: ScreenSize,
        location: Section.Hero,
        context: KidsAgeGroup
    ): HorizontalCardSlider {
        return location.formatFor(screenSizeVariant, context)
    }

    private fun Section.Hero.formatFor(
        screenSizeVariant: ScreenSize,
        context: KidsAgeGroup
    ): HorizontalCardSlider {
        // Exhaustive when with no else: a new Section.Hero subtype needs a branch here.
        return when (this) {
            // HeroCard, HeroFlat and HeroFull all produce a default HorizontalCardSlider, whatever
            // the screen or age group.
            Section.Hero.HeroCard -> HorizontalCardSlider()
            Section.Hero.HeroFlat -> alternateWideFormat()
            Section.Hero.HeroFull -> wideFormat()
            Section.Hero.HeroHalf -> compactFormat(context, screenSizeVariant)
        }
    }

    private fun alternateWideFormat(): HorizontalCardSlider {
        return HorizontalCardSlider()
    }

    private fun wideFormat(): HorizontalCardSlider {
        return HorizontalCardSlider()
    }

    private fun compactFormat(context: KidsAgeGroup, screenSizeVariant: ScreenSize): HorizontalCardSlider {
        // Example: a Small screen with any age group, or Preschool on a larger screen, gives snap
        // = true; a larger screen with another age group gives false.
        return HorizontalCardSlider(
            snap = isLargeLayout(context, screenSizeVariant)
        )
    }

    private fun ScreenSize.isNotSmall(): Boolean {
        return this != ScreenSize.Small
    }

    /**
     * True on Small screens, or for Preschool on any screen size; this turns snapping on in
     * compactFormat.
     */
    private fun isLargeLayout(context: KidsAgeGroup, screenSizeVariant: ScreenSize): Boolean {
        return !screenSizeVariant.isNotSmall() || context == KidsAgeGroup.Preschool
    }
}
