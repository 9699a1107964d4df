/*
 * Loads the home shelves for the stored user age and drops program shelves that contain no program
 * with episodes. It then downloads sounds for the programs on the shelves that remain. An error
 * while fetching or building comes back as a failed Result, and the download starts only after
 * both steps succeed.
 */
package domain.usecases

import app.catalog.Program
import app.catalog.Shelf
import app.domain.AgeProgressRepository
import app.domain.SliderListRepository
import app.sound.DownloadSoundsUseCase
import builders.provider.SliderBuilderProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class FetchHomeUseCase(
    private val homeRepository: SliderListRepository,
    private val userInfoRepository: AgeProgressRepository,
    private val downloadSoundsUseCase: DownloadSoundsUseCase,
    private val sliderBuilderProvider: SliderBuilderProvider,
) {
    private suspend fun fetchHome(): List<Shelf> {
        val age = userInfoRepository.get()
        val sliderBuilder = sliderBuilderProvider.sliderBuilder()
        return homeRepository.getSlidersList(age, sliderBuilder)
    }

    private fun keepNonEmptyItems(programSlider: Shelf.ContentShelf.Program): Shelf.ContentShelf.Program? {
        val items = programSlider.items.filter { program -> program.episodeCount > 0 }
        // A shelf whose programs have 0 and 3 episodes keeps only the 3-episode one. If every
        // program has 0 episodes the result is null, and buildSliders drops the shelf.
        return programSlider.takeIf { items.isNotEmpty() }?.copy(items = items)
    }

    private fun buildSliders(sliders: List<Shelf>): List<Shelf> {
        return sliders.mapNotNull { slider -> buildSlider(slider) }
    }

    private fun buildSlider(slider: Shelf): Shelf? {
        return when (slider) {
            is Shelf.ContentShelf.Program -> keepNonEmptyItems(slider)
            else -> slider
        }
    }

    /**
     * coroutineScope waits for its launched child, so this returns only after
     * downloadSoundsUseCase.run finishes.
     */
    private suspend fun downloadSounds(sliders: List<Shelf>): Job = coroutineScope {
        launch {
            val programs = sliders
                .flatMap { slider -> slider.items }
                .filterIsInstance<Program>()
            downloadSoundsUseCase.run(programs)
        }
    }

    suspend fun run(): Result<List<Shelf>> {
        return runCatching { fetchHome() }
            .mapCatching { buildSliders(it) }
            .onSuccess { downloadSounds(it) }
    }
}
