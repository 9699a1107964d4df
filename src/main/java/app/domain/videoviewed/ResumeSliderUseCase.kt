package app.domain.videoviewed

/** The resume slider's use case under the name the home fetchers and ServiceGraph give it. */
typealias ResumeSliderUseCase = FetchResumeSliderUseCase
