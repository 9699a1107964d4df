/*
 * Turns the catalog's shelves into a kids' Home screen whose layout depends on the age group
 * passed to buildSlidersView. Each age group has its own builder. Preschool shows at most a
 * one-item headline, the most-consumed shelf and the gallery. Kids and tweens share
 * buildSliderList, which puts favorites, headline, resume and gallery first and then appends every
 * shelf returned by filterSliders. Each shelf becomes a Slider through initViewSlider followed by
 * buildPage with a hero section, both from AbstractSliderViewFactory. Shelves that are absent or
 * map to null are dropped, not shown empty.
 */
package app.home2

import app.catalog.Age
import app.catalog.Shelf
import app.catalog.findFavorites
import app.catalog.findGallery
import app.catalog.findHeadline
import app.catalog.findMostConsumed
import app.catalog.findResume
import app.home.Home
import app.home.HomeSliderResources
import app.home.KidsAgeGroup
import expiry.MediaDateLabelFormatter
import home.actions.HomeActionFactory
import slider.SliderActionFactory
import ui.model.Category
import ui.model.Item
import ui.model.Section
import ui.model.Slider

/**
 * Only the action factory and the resources are kept as properties here; the slider action factory
 * and the date formatter go straight to the base factory.
 */
internal class AgeGroupSliderMapper(
    private val homeActionsFactory: HomeActionFactory,
    mediaSliderActionBuilder: SliderActionFactory,
    private val sliderResources: HomeSliderResources,
    mediaDateFormatter: MediaDateLabelFormatter,
) : AbstractSliderViewFactory(mediaSliderActionBuilder, sliderResources, mediaDateFormatter) {

    // An empty favorites slider still shows an item offering to add favorites.
    private fun Slider.withFallbackItem() =
        if (items.isEmpty()) copy(items = items + buildFavoritesSlider()) else this

    /**
     * Builds the banner used as the favorites fallback; its title and description both use the
     * same add-favorites label, and its secondary action comes from the action factory.
     */
    private fun buildFavoritesSlider(): Item = 
        Item(
            category = Category.Banner,
            section = Section.Hero.HeroFull,
            title = sliderResources.addFavoritesLabel,
            imageId = "",
            description = sliderResources.addFavoritesLabel,
            secondaryAction = homeActionsFactory.createAddFavoritesAction(),
        )

    /**
     * Narrows the headline shelf to its first item, so a headline [x, y, z] becomes [x]. It
     * returns null when there is no headline or the headline has no items, and createHeadlineView
     * then receives null.
     */
    private fun findFavoritesSlider(sliders: List<Shelf>): Shelf.Headline? {
        val headline = sliders.findHeadline() ?: return null
        val item = headline.items.firstOrNull() ?: return null
        return headline.copy(items = listOf(item))
    }

    private fun mapRemainingSliders(remainingSliders: List<Shelf>): List<Slider> {
        return remainingSliders
            .map {
                // The when is the lambda's result, so it must cover every Shelf subtype, and a new
                // subtype needs a branch here. Headline shelves get no tracking prefix and the
                // half hero, while all others use their title and the card hero.
                when (it) {
                    is Shelf.ContentShelf -> it.initViewSlider(
                        trackingPrefix = it.title,
                        sliderModifier = null,
                    ).buildPage(Section.Hero.HeroCard)

                    is Shelf.PlaylistShelf -> it.initViewSlider(
                        trackingPrefix = it.title,
                        sliderModifier = null,
                    ).buildPage(Section.Hero.HeroCard)

                    is Shelf.Headline -> it.initViewSlider(
                        trackingPrefix = null,
                        sliderModifier = null,
                    ).buildPage(Section.Hero.HeroHalf)

                    is Shelf.Audio -> it.initViewSlider(
                        trackingPrefix = it.title,
                        sliderModifier = null,
                    ).buildPage(Section.Hero.HeroCard)

                    is Shelf.PodcastMixed -> it.initViewSlider(
                        trackingPrefix = it.title,
                        sliderModifier = null,
                    ).buildPage(Section.Hero.HeroCard)
                }
            }
    }

    private fun mapCommunityTopSlider(gallery: Shelf.ContentShelf.Gallery?): Slider? {
        gallery ?: return null

        // The tweens gallery uses the category label rather than the shelf title as its tracking
        // prefix, and the flat hero section.
        return gallery.initViewSlider(
            trackingPrefix = sliderResources.getCategoryLabel(),
            sliderModifier = null,
        ).buildPage(Section.Hero.HeroFlat)
    }

    private fun mapFavoritesSlider(
        favorites: Shelf.ContentShelf.Favorites?,
    ): Slider? {
        favorites ?: return null

        // Favorites get the resource description as subtitle; the fallback runs after buildPage,
        // so it checks the items that were actually built.
        return favorites.initViewSlider(
            trackingPrefix = null,
            sliderModifier = { subtitle = sliderResources.favoriteSliderDescription },
        )
            .buildPage(Section.Hero.HeroFull)
            .withFallbackItem()
    }

    private fun mapMostConsumedSlider(
        mostConsumed: Shelf.ContentShelf.MostConsumed?,
    ): Slider? {
        mostConsumed ?: return null

        return mostConsumed.initViewSlider(
            trackingPrefix = mostConsumed.title,
            sliderModifier = null,
        ).buildPage(Section.Hero.HeroFlat)
    }

    private fun mapSpotlightSlider(slider: Shelf.PlaylistShelf.Resume?): Slider? {
        slider ?: return null

        // A resume shelf that nullIfHidden rejects yields no slider, the same as a missing one.
        val nonEmptySlider = slider.nullIfHidden() ?: return null

        return nonEmptySlider.initViewSlider(
            trackingPrefix = sliderResources.emptyCaption,
            sliderModifier = null,
        ).buildPage(Section.Hero.HeroFlat)
    }

    private fun buildPreschoolPage(sliders: List<Shelf>): Home {
        // The sequence yields in a fixed order, so the preschool page shows headline, most
        // consumed, then gallery, skipping any that map to null. Unlike the other age groups, no
        // remaining shelves are appended.
        val items = sequence {
            createHeadlineView(findFavoritesSlider(sliders))?.run {
                yield(this)
            }

            mapMostConsumedSlider(sliders.findMostConsumed())?.run {
                yield(this)
            }

            createSliderView(sliders.findGallery())?.run {
                yield(this)
            }
        }.toList()

        return Home(
            sliders = items,
            presentationContext = KidsAgeGroup.Preschool,
        )
    }

    /**
     * Kids and tweens differ only in how the gallery is mapped and in the presentation context.
     */
    private fun buildKidsPage(sliders: List<Shelf>): Home = buildSliderList(
        sliders = sliders,
        ageCategory = KidsAgeGroup.Kids,
        mapper = ::createSliderView,
    )

    private fun buildTweensPage(sliders: List<Shelf>): Home = buildSliderList(
        sliders = sliders,
        ageCategory = KidsAgeGroup.Tweens,
        mapper = ::mapCommunityTopSlider,
    )

    private fun buildSliderList(
        sliders: List<Shelf>,
        ageCategory: KidsAgeGroup,
        mapper: (Shelf.ContentShelf.Gallery?) -> Slider?,
    ): Home {
        // listOfNotNull keeps this order and drops nulls. For example, with no favorites and no
        // resume the page starts with the headline, then the gallery, followed by the mapped
        // remaining shelves.
        return Home(
            sliders = listOfNotNull(
                mapFavoritesSlider(sliders.findFavorites()),
                createHeadlineView(sliders.findHeadline()),
                mapSpotlightSlider(sliders.findResume()),
                mapper(sliders.findGallery()),
            ) + mapRemainingSliders(
                remainingSliders = sliders
                    .filterSliders()
            ),
            presentationContext = ageCategory,
        )
    }

    /**
     * Only PreSchool, Kids and Tweens are handled; any other Age reaches error, which throws
     * IllegalStateException with the value in its message.
     */
    override fun buildSlidersView(
        ageCategory: Age,
        sliders: List<Shelf>,
    ): Home = when (ageCategory) {
        is Age.PreSchool -> buildPreschoolPage(sliders)
        is Age.Kids -> buildKidsPage(sliders)
        is Age.Tweens -> buildTweensPage(sliders)
        else -> error("ageCategory should be set: " + ageCategory)
    }
}
