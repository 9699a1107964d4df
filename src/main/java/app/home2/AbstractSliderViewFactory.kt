/*
 * Turns catalog shelves into slider view models for the home screen, with one shared slider setup
 * for all subclasses. Subclasses implement buildSlidersView to assemble a Home for an age
 * category. They call createHeadlineView or createSliderView, and both go through initViewSlider.
 * That method configures a SliderItemBuilder with label and badge providers, and the caller then
 * builds a page in a hero section. The three constructor dependencies are passed to buildSlider on
 * every initViewSlider call.
 */
package app.home2

import app.catalog.Age
import app.catalog.Shelf
import expiry.MediaDateLabelFormatter
import app.home.Home
import app.home.HomeSliderResources
import app.slider.buildSlider
import app.slider.SliderItemBuilder
import slider.SliderActionFactory
import app.slider.toSliderLabel
import app.slider.buildEpisodeBadgeLabel
import app.slider.buildSliderTextLabel
import app.utils.durationLabel
import ui.model.Section
import ui.model.Slider

abstract class AbstractSliderViewFactory(
    private val mediaSliderActionBuilder: SliderActionFactory,
    private val sliderResources: HomeSliderResources,
    private val mediaDateFormatter: MediaDateLabelFormatter,
) {
    abstract fun buildSlidersView(
        ageCategory: Age,
        sliders: List<Shelf>,
    ): Home

    /**
     * Sets the title from trackingPrefix. The optional sliderModifier runs last, so it can
     * overwrite any property assigned before it.
     */
    protected fun Shelf.initViewSlider(
        trackingPrefix: String?,
        sliderModifier: (SliderItemBuilder.() -> Unit)? = null,
    ): SliderItemBuilder = buildSlider(
        mediaSliderActionBuilder = mediaSliderActionBuilder,
        mediaDateFormatter = mediaDateFormatter,
        sliderResources = sliderResources,
    ).also { sliderBuilder ->
        sliderBuilder.title = trackingPrefix
        sliderBuilder.itemFactory = { media, slider ->
            media.toSliderLabel(slider, sliderResources)
        }
        sliderBuilder.tagProvider = { playableMedia ->
            playableMedia.buildEpisodeBadgeLabel(sliderResources)
        }
        // The duration label becomes null when its text is blank, so no empty bottom label is
        // shown.
        sliderBuilder.bottomLabelProvider = { playableMedia ->
            durationLabel(playableMedia.duration, sliderResources.baliHaiColorRes)
                .nullIfEmptyView()
        }
        sliderBuilder.topLabelProvider = { playableMedia ->
            playableMedia.buildSliderTextLabel(sliderResources)
        }
        sliderModifier?.invoke(sliderBuilder)
    }

    /**
     * A null headline gives null. Headline sliders get no title, the headline description as
     * subtitle, and the HeroHalf section.
     */
    protected fun createHeadlineView(headline: Shelf.Headline?): Slider? =
        headline
            ?.initViewSlider(
                trackingPrefix = null,
                sliderModifier = {
                    subtitle = sliderResources.headlineSliderDescription
                },
            )
            ?.buildPage(Section.Hero.HeroHalf)

    /**
     * A gallery uses its own title and the HeroFlat section.
     */
    protected fun createSliderView(slider: Shelf.ContentShelf.Gallery?): Slider? =
        slider?.initViewSlider(slider.title)?.buildPage(Section.Hero.HeroFlat)
}
