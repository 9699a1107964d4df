/*
 * Turns a search resource state into the UI SearchState. buildPage picks one of four page
 * builders. Each page combines a query bar, mapped sliders, a downloadable filter and the category
 * value, and only content pages add a result count. Sliders are built through SliderItemBuilder,
 * and the age use case decides availability, header labels and actions. The three action builders
 * are mutable and shared by every slider. The mapper writes their fields (group, list, search
 * term, video) just before asking them for an action, so those writes must stay ahead of each
 * action call.
 */
package app.search

import app.catalog.Age
import app.catalog.DeviceType
import app.catalog.Identified
import app.catalog.MediaItem2
import app.catalog.Shelf
import app.catalog.Video2
import app.catalog.VideoBase
import app.home2.nullIfEmptyView
import app.slider.buildEpisodeBadgeLabel
import app.slider.buildSliderTextLabel
import app.slider.labelForStatus
import app.search3.Filter
import app.search3.Index
import app.search3.Query
import app.search3.SearchResources
import app.search3.SearchState
import app.slider.SliderItemBuilder
import app.utils.durationLabel
import domain.usecases.IsMediaAllowedForAgeUseCase
import expiry.MediaDateLabelFormatter
import fr.telrobex.kids.tracker.api.model.tracking.SearchPageState
import search3.SearchState as SearchResourceState
import search.tracking.SearchActions
import search.tracking.VideoGroupSliderActions
import search.tracking.VideoSliderActions
import ui.model.ActionButton
import ui.model.Label
import ui.model.Slider
import ui.model.Section.Badge
import ui.model.Section.Badge.BadgeFree
import ui.model.Section.Badge.BadgeLive
import ui.model.Section.Badge.BadgeNew

/**
 * One instance keeps a single age category and one set of action builders for its whole life;
 * SearchPageMapperFactory builds a new one for each event handler.
 */
class SearchPageMapper(
    private val checkMediaIsAvailableForAgeUseCase: IsMediaAllowedForAgeUseCase,
    private val ageCategory: Age,
    private val resources: SearchResources,
    private val searchActionBuilder: SearchActions,
    private val videoGroupSearchActionsBuilder: VideoGroupSliderActions,
    private val videoSearchActionsBuilder: VideoSliderActions,
    private val mediaDateFormatter: MediaDateLabelFormatter,
    private val deviceType: DeviceType,
) {

    /**
     * The when has no else branch, so every SearchResourceState subtype has its own branch and a
     * new subtype needs one too. UnSearched and SearchResult produce Content, while
     * NoResultSuggestions and Error produce Empty.
     */
    fun buildPage(searchData: SearchResourceState): SearchState {
        return when (searchData) {
            // search page
            is SearchResourceState.UnSearched ->
                buildSearchPage(searchData.data, searchData.filterOnlyDownloadable)

            // results page
            is SearchResourceState.SearchResult ->
                buildSearchResultsPage(searchData.terms, searchData.data, searchData.filterOnlyDownloadable)

            // no results page
            is SearchResourceState.NoResultSuggestions ->
                buildNoResultsPage(searchData.terms, searchData.data, searchData.filterOnlyDownloadable)

            // no results page
            is SearchResourceState.Error ->
                buildEmptyPage(searchData.terms, searchData.data, searchData.filterOnlyDownloadable)
        }
    }


    /**
     * The start page uses an empty query and the Search tracking state. It is the only page that
     * builds a letter index.
     */
    private fun buildSearchPage(sliders: List<Shelf.ContentShelf>, filterOnlyDownloadable: Boolean): SearchState.Content {
        val query = buildSearchTerms("")
        val results = mapVideoSliders(sliders)
        val filters = selectPageState(filterOnlyDownloadable, SearchPageState.Search)
        val resultsCount = buildTotalLabel(sliders)
        val countForAgeCategory = countForAgeCategory()
        val index = buildLetterIndex(sliders)
        return SearchState.Content(query, results, resultsCount, filters, index, countForAgeCategory)
    }

    private fun buildSearchResultsPage(
        searchTerms: String,
        sliders: List<Shelf>,
        filterOnlyDownloadable: Boolean
    ): SearchState.Content {
        val query = buildSearchTerms(searchTerms)
        // Result shelves may mix content and playlist shelves, so they go through mapSliders,
        // which also hands the terms to the action builders.
        val results = mapSliders(sliders, searchTerms)
        val filters = selectPageState(filterOnlyDownloadable, SearchPageState.SearchWithResults)
        val resultsCount = buildTotalLabel(sliders)
        val countForAgeCategory = countForAgeCategory()
        // Result pages have no letter index, so null fills the index slot.
        return SearchState.Content(query, results, resultsCount, filters, null, countForAgeCategory)
    }

    /**
     * Differs from buildEmptyPage only in the animation resource and fallbackText it passes.
     */
    private fun buildNoResultsPage(
        searchTerms: String,
        sliders: List<Shelf.ContentShelf>,
        filterOnlyDownloadable: Boolean
    ): SearchState.Empty {
        val query = buildSearchTerms(searchTerms)
        val results = mapSuggestions(sliders)
        val filters = selectPageState(filterOnlyDownloadable, SearchPageState.SearchNoResults)
        val countForAgeCategory = countForAgeCategory()
        return SearchState.Empty(
            query,
            results,
            filters,
            countForAgeCategory,
            resources.noVideosAnimRes,
            resources.fallbackText
        )
    }

    /**
     * Used for the Error state. It shares the SearchNoResults state and suggestion mapping with
     * buildNoResultsPage but shows the error icon and noResultsText.
     */
    private fun buildEmptyPage(
        searchTerms: String,
        sliders: List<Shelf.ContentShelf>,
        filterOnlyDownloadable: Boolean
    ): SearchState.Empty {
        val query = buildSearchTerms(searchTerms)
        val results = mapSuggestions(sliders)
        val filters = selectPageState(filterOnlyDownloadable, SearchPageState.SearchNoResults)
        val countForAgeCategory = countForAgeCategory()
        return SearchState.Empty(
            query,
            results,
            filters,
            countForAgeCategory,
            resources.getErrorIcon(),
            resources.noResultsText
        )
    }

    /**
     * Counts every item in every shelf as passed in, before any availability filtering; shelves of
     * 1 and 0 items total 1 and get the singular label.
     */
    private fun buildTotalLabel(sliders: List<Shelf>): String {
        return buildNumberLabel(sliders.sumOf { it.items.size })
    }

    private fun buildNumberLabel(programNumber: Int): String {
        // Exactly one item uses searchSingleResultLabel. Any other count, including 0, uses searchResultsLabel,
        // so 3 gives "3 " followed by searchResultsLabel.
        return if (programNumber == 1) "1 " + resources.searchSingleResultLabel
        else "$programNumber ${resources.searchResultsLabel}"
    }

    // start mapping slider item collections
    private fun isUnavailableVideo(video: Video2): Boolean = !checkMediaIsAvailableForAgeUseCase.isMediaAllowed(video)

    /**
     * This result feeds the group slider's filter, the group header label and the choice between
     * selectUnavailable and playVideoGroup.
     */
    private fun isUnavailableGroup(group: MediaItem2): Boolean = !checkMediaIsAvailableForAgeUseCase.isMediaAllowed(group)

    /**
     * Only History shelves count as special. They get BadgeFree on the start page and the
     * selectVideoGroupAction action.
     */
    private fun isSpecialSlider(slider: Shelf.ContentShelf): Boolean {
        return slider is Shelf.ContentShelf.History
    }

    /**
     * Keeps one letter per item across all shelves, in order and with duplicates, so titles "Zed",
     * "apple", "Zoo" give z, a, z.
     */
    private fun buildLetterIndex(sliders: List<Shelf.ContentShelf>): Index {
        val action = searchActionBuilder.useIndex()
        val allIndexItems = sliders.flatMap { it.items }
        val letters = toIndexLetters(allIndexItems)
        return Index(action, letters)
    }

    private fun toIndexLetters(items: List<MediaItem2>): List<Char> {
        return items.map { toIndexChar(it.title) }
    }

    /**
     * ContentShelf items are cast to MediaItem2 and PlaylistShelf items to Video2, and these casts
     * throw if a shelf holds another type. Any other shelf kind throws IllegalStateException.
     */
    private fun mapSliders(sliders: List<Shelf>, searchTerms: String): List<Slider> {
        return sliders.map { slider ->
            when (slider) {
                is Shelf.ContentShelf -> {
                    buildVideoGroupSlider(slider, slider.title, BadgeNew) {
                        // The shared builder's group, term and list are overwritten on each call
                        // before selectGroupAction runs, replacing values left by an earlier
                        // slider or item.
                        videoGroupSearchActionsBuilder.videoGroup = it as MediaItem2
                        videoGroupSearchActionsBuilder.searchTerm = searchTerms
                        videoGroupSearchActionsBuilder.videoGroupList = slider.items
                        selectGroupAction(it)
                    }
                }

                is Shelf.PlaylistShelf -> {
                    buildVideoSlider(slider, slider.title) {
                        videoSearchActionsBuilder.video = it as Video2
                        videoSearchActionsBuilder.videoList = slider.items
                        videoSearchActionsBuilder.searchTerm = searchTerms
                        selectVideoSliderAction(it)
                    }
                }

                else -> throw IllegalStateException("cannot have head slider in search results")
            }
        }
    }

    /**
     * videoGroupList is assigned per shelf during mapping, before that shelf's slider is built,
     * while the action lambda only sets the group.
     */
    private fun mapVideoSliders(sliders: List<Shelf.ContentShelf>): List<Slider> {
        return sliders.map { slider ->
            videoGroupSearchActionsBuilder.videoGroupList = slider.items
            buildVideoGroupSlider(
                slider,
                slider.title,
                if (isSpecialSlider(slider)) BadgeFree else BadgeNew
            ) {
                videoGroupSearchActionsBuilder.videoGroup = it as MediaItem2
                selectSliderAction(slider)
            }
        }
    }

    /**
     * Every suggestion slider gets noNetworkActionLabel as its title and BadgeLive, whatever the
     * shelf's own title. Its items offer downloadVideoGroup as their action.
     */
    private fun mapSuggestions(suggestions: List<Shelf.ContentShelf>): List<Slider> {
        return suggestions.map { suggestion ->
            videoGroupSearchActionsBuilder.videoGroupList = suggestion.items
            buildVideoGroupSlider(suggestion, resources.noNetworkActionLabel, BadgeLive) {
                videoGroupSearchActionsBuilder.videoGroup = it as MediaItem2
                videoGroupSearchActionsBuilder.downloadVideoGroup()
            }
        }
    }

    // end mapping slider item collections

    // start factory functions
    private fun createUnfilteredPage(searchPageState: SearchPageState): Filter {
        // Unfiltered state: the action requests true, so tapping it switches to the filtered page.
        return Filter(
            resources.downloadableFilterLabel,
            false,
            searchActionBuilder.filterDownloads(true, searchPageState)
        )
    }


    /**
     * Filtered state: the action requests false, which turns the filter back off.
     */
    private fun createFilteredPage(searchPageState: SearchPageState): Filter {
        return Filter(
            resources.downloadableFilterLabel,
            true,
            searchActionBuilder.filterDownloads(false, searchPageState)
        )
    }

    /**
     * Every page gets the same clear and open search actions; only the shown text differs.
     */
    private fun buildSearchTerms(searchTerms: String): Query {
        return Query(
            searchTerms,
            searchActionBuilder.clearSearch(),
            searchActionBuilder.openSearch()
        )
    }

    // builds slider associated with a group version of the video
    private fun buildVideoGroupSlider(slider: Shelf.ContentShelf, title: String, badge: Badge, actionFactory: (Identified) -> ActionButton?): Slider {
        // Unlike buildVideoSlider, no date formatter is passed here. Availability is handed to the
        // builder as its filter, and the item factory ignores its shelf argument.
        return SliderItemBuilder(slider, null, null).apply {
            this.title = title
            filter = { isUnavailableGroup(it) }
            itemFactory = { mediaItem, _ -> createGroupHeader(mediaItem as MediaItem2) }
            createAction = actionFactory
        }.buildPage(badge)
    }

    private fun createGroupHeader(mediaGroup: MediaItem2): Label? {
        // Unavailable groups show formatMinAge of the group's year with the error icon. Available
        // ones show their badge's status label, or no label when the badge is null.
        return if (isUnavailableGroup(mediaGroup)) {
            Label(
                text = resources.formatMinAge(mediaGroup.year),
                textColor = resources.prince04ColorRes,
                icon = resources.downloadErrorIconRes
            )
        } else {
            mediaGroup.badge?.let {
                it.labelForStatus(resources)
            }
        }
    }

    // builds slider for single videos
    private fun buildVideoSlider(slider: Shelf.PlaylistShelf, title: String,  actionFactory: (Identified) -> ActionButton?): Slider {
        // Video shelves are filtered here, before they reach the builder, so the providers below
        // only ever see allowed videos.
        val result = keepAvailableVideos(slider)
        return SliderItemBuilder(result, mediaDateFormatter, null).apply {
            this.title = title
            textProvider = { video ->
                video.title
            }
            // SliderHeaderMapper casts each item to Video2, which matches these items since
            // keepAvailableVideos filters them as Video2.
            itemFactory = SliderHeaderMapper
            tagProvider = { video -> video.buildEpisodeBadgeLabel(resources) }
            bottomLabelProvider = { video ->
                durationLabel(video.duration, resources.baliHaiColorRes).nullIfEmptyView()
            }
            topLabelProvider = { video ->
                video.buildSliderTextLabel(resources)
            }
            createAction = actionFactory
        }.buildPage(BadgeNew)
    }

    /**
     * Each branch copies its own subtype, so the result keeps the Playlist or Resume type and all
     * other fields. Only the allowed videos remain.
     */
    private fun keepAvailableVideos(slider: Shelf.PlaylistShelf): Shelf.PlaylistShelf {
        return when(slider) {
            is Shelf.PlaylistShelf.Playlist -> {
                slider.copy(items = slider.items.filter { !isUnavailableVideo(it) })
            }

            is Shelf.PlaylistShelf.Resume -> {
                slider.copy(items = slider.items.filter { !isUnavailableVideo(it) })
            }
        }
    }

    /**
     * Returns the resources' category icon for the age category fixed at construction. The value
     * fills the same slot in both Content and Empty.
     */
    private fun countForAgeCategory(): Int {
        return resources.getCategoryIcon(ageCategory)
    }

    private fun selectPageState(
        filterOnlyDownloadable: Boolean,
        searchPageState: SearchPageState
    ): Filter {
        return if (filterOnlyDownloadable) createFilteredPage(searchPageState)
        else createUnfilteredPage(searchPageState)
    }

    private fun selectGroupAction(result: MediaItem2): ActionButton? {
        videoGroupSearchActionsBuilder.videoGroup = result
        // Unavailable groups get selectUnavailable instead of playVideoGroup.
        return if (isUnavailableGroup(result)) {
            videoGroupSearchActionsBuilder.selectUnavailable()
        } else {
            videoGroupSearchActionsBuilder.playVideoGroup()
        }
    }

    private fun selectSliderAction(slider: Shelf.ContentShelf): ActionButton? {
        return if (isSpecialSlider(slider)) {
            videoGroupSearchActionsBuilder.selectVideoGroupAction()
        } else {
            // Other shelves use selectProgram with the device type and the shelf title.
            videoGroupSearchActionsBuilder.selectProgram(deviceType, slider.title)
        }
    }

    private fun selectVideoSliderAction(result: Video2): ActionButton? {
        videoSearchActionsBuilder.video = result
        return videoSearchActionsBuilder.selectVideo()
    }

    private fun toIndexChar(name: String): Char {
        // Throws NoSuchElementException on an empty name. A leading digit maps to '#' and anything
        // else is lowercased, e.g. "9abc" gives '#' and "Zed" gives 'z'.
        val firstLetter = name.first()
        return if (firstLetter.isDigit()) '#' else firstLetter.lowercaseChar()
    }
}
