package presentation.technicalerror

import a00.f_2

/**
 * Exposes the error screen state through start(), with retrySignal offered separately as Boolean
 * values.
 */
internal interface TechnicalErrorSource {
    fun start(): f_2<TechnicalErrorState>
    val retrySignal: f_2<Boolean>
}
