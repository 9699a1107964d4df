package app.catalog

private val preSchoolRange = 3..6
private val kidsRange = 7..9
private val tweensRange = 10..12

/**
 * Every age outside 3..12, including zero and negatives, maps to Toddler.
 */
fun ageOf(age: Int): Age = when (age) {
    in preSchoolRange -> Age.PreSchool(age)
    in kidsRange -> Age.Kids(age)
    in tweensRange -> Age.Tweens(age)
    else -> Age.Toddler
}

fun kidsAgeRange(): IntRange = kidsRange
fun preSchoolAgeRange(): IntRange = preSchoolRange
fun tweensAgeRange(): IntRange = tweensRange

/**
 * Object form of the ranges above, as the age cases check them.
 */
object AgeRanges {
    fun preSchool(): IntRange = preSchoolRange
    fun kids(): IntRange = kidsRange
    fun tweens(): IntRange = tweensRange
}

/**
 * Object form of [ageOf], as the age use cases call it.
 */
object AgeMapper {
    fun toAge(age: Int): Age = ageOf(age)
}
