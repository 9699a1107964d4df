/*
 * Builds the default Home screen from catalog shelves in the same way for every age category.
 * buildSliderPage places the headline, the resume spotlight and the gallery first and appends a
 * load-more banner to the gallery. It then maps every shelf from filterSliders by type. Playlist
 * shelves get video-specific text and labels through sliderModifier lambdas, which cast each media
 * to Video2.
 */
package app.home2

import app.catalog.Age
import app.catalog.Shelf
import app.catalog.Video2
import app.catalog.findGallery
import app.catalog.findHeadline
import app.catalog.findResume
import app.home.Home
import app.home.HomeSliderResources
import app.home.KidsAgeGroup
import app.slider.toAgeCategory
import expiry.MediaDateLabelFormatter
import home.actions.HomeActionFactory
import slider.SliderActionFactory
import ui.model.Category
import ui.model.Item
import ui.model.Label
import ui.model.Section
import ui.model.Slider

class DefaultSliderMapper(
    private val homeActionsFactory: HomeActionFactory,
    mediaSliderActionBuilder: SliderActionFactory,
    private val sliderResources: HomeSliderResources,
    mediaDateFormatter: MediaDateLabelFormatter,
) : AbstractSliderViewFactory(mediaSliderActionBuilder, sliderResources, mediaDateFormatter) {

    /**
     * Banner appended to the end of the gallery slider; its secondary action loads more video
     * groups.
     */
    private fun buildTopSlider(): Item = 
        Item(
            category = Category.Banner,
            section = Section.Hero.HeroCard,
            title = sliderResources.addFavoritesTitle,
            imageId = "",
            description = sliderResources.addFavoritesTitle,
            secondaryAction = homeActionsFactory.createLoadMoreVideoGroupsAction(),
        )

    private fun mapRemainingSliders(remainingSliders: List<Shelf>): List<Slider> {
        return remainingSliders
            .map {
                // This is exhaustive over Shelf subtypes because the when is the lambda's result.
                // Here playlist shelves go through mapVideoSlider, and every other type is mapped
                // with the same tracking prefix and section as in the age-group mapper.
                when (it) {
                    is Shelf.ContentShelf -> it.initViewSlider(
                        trackingPrefix = it.title,
                        sliderModifier = null,
                    ).buildPage(Section.Hero.HeroCard)

                    is Shelf.PlaylistShelf -> mapVideoSlider(it)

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


    /**
     * Items show the video title, plus a label with the program title only when one exists. Each
     * media must be a Video2, or the cast throws ClassCastException.
     */
    private fun mapVideoSlider(
        slider: Shelf.PlaylistShelf,
    ): Slider {
        return slider.initViewSlider(
            trackingPrefix = slider.title,
            sliderModifier = {
                textProvider = { video -> video.title }
                itemFactory = { media, _ ->
                    (media as Video2).programTitle?.run {
                        Label(
                            text = this,
                        )
                    }
                }
            },
        )
            .buildPage(Section.Hero.HeroCard)
    }

    private fun mapFeaturedSlider(slider: Shelf.PlaylistShelf.Resume?): Slider? {
        slider ?: return null

        // Hidden resume shelves are dropped just like missing ones.
        val nonEmptySlider = slider.nullIfHidden() ?: return null

        // The text prefers the program title and falls back to the video title; the label carries
        // the video title and is passed through nullIfEmptyView.
        return nonEmptySlider.initViewSlider(
            trackingPrefix = sliderResources.emptyCaption,
            sliderModifier = {
                textProvider = { video -> (video as Video2).programTitle ?: video.title }
                itemFactory = { media, _ ->
                    Label(
                        text = (media as Video2).title,
                    ).nullIfEmptyView()
                }
            },
        )
            .buildPage(Section.Hero.HeroFlat)
    }

    private fun buildSliderPage(
        sliders: List<Shelf>,
        presentationContext: KidsAgeGroup,
    ): Home {
        val headlineView = createHeadlineView(sliders.findHeadline())
        val spotlight = mapFeaturedSlider(sliders.findResume())
        val gallery = createSliderView(sliders.findGallery())
        // The banner is added only when a gallery slider exists; a gallery of three items becomes
        // four, with the banner last.
        val topSlider = gallery?.copy(
            items = gallery.items + buildTopSlider(),
        )
        // The order here is the display order: headline, spotlight, gallery, then the remaining
        // shelves, with missing ones dropped.
        val allSliders = listOfNotNull(headlineView, spotlight, topSlider) +
                mapRemainingSliders(
                    remainingSliders = sliders
                        .filterSliders()
                )

        return Home(
            sliders = allSliders,
            presentationContext = presentationContext,
        )
    }

    /**
     * toAgeCategory must return a value here; a null result makes !! throw NullPointerException.
     */
    override fun buildSlidersView(
        ageCategory: Age,
        sliders: List<Shelf>,
    ): Home = buildSliderPage(sliders, ageCategory.toAgeCategory()!!)
}
