/*
 * Value record pairing a media group identifier with a date, compared field by field.
 */
package app.catalog

import java.util.Date

data class LikedVideoGroup(
  val mediaGroupId: EntityId,
  val date: Date
)
