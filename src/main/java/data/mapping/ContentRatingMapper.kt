/*
 * Converts age ratings to and from short codes using one table and its inverse, so both directions
 * stay in step. toCode throws IllegalStateException for a rating that is absent from the table.
 * fromCode throws InappropriateContentRatingException for a null or unknown code, such as "16".
 */
package data.mapping

import app.catalog.AgeRating
import fr.telrobex.kids.data.local.internal.mapping.InappropriateContentRatingException

private val RATING_CODES = mapOf(
  AgeRating.NotRecommendedUnder10 to "10",
  AgeRating.NotRecommendedUnder12 to "12",
  AgeRating.AppropriateForAllAges to "TP"
)

private val CODE_RATINGS = RATING_CODES.map { it.value to it.key }.toMap()

fun toCode(contentRating: AgeRating): String {
  return checkNotNull(RATING_CODES[contentRating])
}

fun fromCode(code: String?): AgeRating {
  return CODE_RATINGS[code] ?: throw InappropriateContentRatingException(code)
}

/**
 * Object form of [toCode] and [fromCode], as the local models and mappers call them.
 */
object ContentRatingMapper {
  fun toCode(contentRating: AgeRating): String = data.mapping.toCode(contentRating)

  fun fromCode(code: String?): AgeRating = data.mapping.fromCode(code)
}
