package app.home2

import app.catalog.Age
import app.catalog.Shelf
import expiry.MediaDateLabelFormatter
import app.home.Home
import app.home.HomeSliderResources
import app.slider.MediaSliderMapper
import app.slider.SliderItemBuilder
import slider.SliderActionFactory
import app.slider.toSliderLabel
import app.slider.toTextLabel
import app.slider.toVideoLabel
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
     * Sets the default item, tag and label providers first, then runs block, so block can override
     * any of them.
     */
    protected fun Shelf.initViewSlider(
        title: String?,
        block: SliderItemBuilder.() -> Unit = {},
    ): SliderItemBuilder = MediaSliderMapper.buildSlider(
        sliderData = this,
        actionBuilder = mediaSliderActionBuilder,
        dateFormatter = mediaDateFormatter,
        sliderResources = sliderResources,
    ).also { sliderBuilder ->
        sliderBuilder.setTitle(title)
        sliderBuilder.setItemFactory { media, slider ->
            media.toSliderLabel(slider, sliderResources)
        }
        sliderBuilder.setTagProvider { playableMedia ->
            playableMedia.toVideoLabel(sliderResources)
        }
        // A blank duration label becomes null rather than an empty label.
        sliderBuilder.bottomLabelProvider { playableMedia ->
            playableMedia
                .duration.durationLabel(sliderResources.durationMinutes)
                .nullIfEmptyView()
        }
        sliderBuilder.setTopLabelProvider { playableMedia ->
            playableMedia.toTextLabel(sliderResources)
        }
        sliderBuilder.block()
    }

    /**
     * A headline gets no title, uses subtitle2 and the HeroHalf layout. A null headline gives
     * null.
     */
    protected fun createHeadlineView(headline: Shelf.Headline?): Slider? =
        headline
            ?.initViewSlider(
                title = null,
                block = {
                    setSubtitle(sliderResources.subtitle2)
                },
            )
            ?.buildPage(Section.Layout.HeroHalf)

    /**
     * A gallery keeps its own title and uses HeroFlat. A null gallery gives null.
     */
    protected fun createSliderView(slider: Shelf.ContentShelf.Gallery?): Slider? =
        slider?.initViewSlider(slider.title)?.buildPage(Section.Layout.HeroFlat)
}
