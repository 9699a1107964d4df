/*
 * Counts a like state as available only when it is LikeState.IsLiked.
 */
package app.season

import app.catalog.LikeState

internal fun LikeState.isAvailable(): Boolean = this is LikeState.IsLiked
