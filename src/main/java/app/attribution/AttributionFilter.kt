/*
 * Selects a parameter's key name: IN returns its input key, OUT its output key.
 */
package app.attribution

enum class AttributionFilter {
    IN, OUT;

    companion object {
        fun getParamValue(param: AttributionParam, filter: AttributionFilter): String =
            when (filter) {
                IN -> param.input
                OUT -> param.output
            }
    }
}
