/*
 * Inclusive age bands 3–6, 7–9 and 10–12, with no gaps.
 */
package tracker

enum class AgeRange(
    val range: IntRange,
) {
    PRESCHOOL_RANGE(IntRange(3, 6)),
    KIDS_RANGE(IntRange(7, 9)),
    TWEENS_RANGE(IntRange(10, 12))
}
