/*
 * Like status of an item: either not liked, or liked with the date it happened.
 */
package app.catalog

import java.util.Date

sealed class LikeState {
  object NotLiked : LikeState()
  data class IsLiked(val date: Date) : LikeState()
}
