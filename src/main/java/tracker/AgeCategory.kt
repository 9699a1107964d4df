/*
 * Maps an age to a content category using AgeRange bounds; ages outside every range, such as 2 or
 * 13, fall to Transverse.
 */
package tracker

enum class AgeCategory(
    val id: String,
    val ageRange: IntRange,
) {
    PreSchool("preschool", AgeRange.PRESCHOOL_RANGE.range),
    Kids("kids", AgeRange.KIDS_RANGE.range),
    Tweens("tweens", AgeRange.TWEENS_RANGE.range),
    /**
     * Empty range, so fromAge never matches it directly.
     */
    Transverse("transverse", IntRange.EMPTY);

    companion object {
        fun fromAge(age: Int): AgeCategory {
            return when {
                age in PreSchool.ageRange -> PreSchool
                age in Kids.ageRange -> Kids
                age in Tweens.ageRange -> Tweens
                else -> Transverse
            }
        }
    }
}
