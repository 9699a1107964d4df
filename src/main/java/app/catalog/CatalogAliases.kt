/*
 * Aliases add no new types, so values pass between the old and new names without conversion.
 */
package app.catalog

// Names that later code uses for the catalog types declared in this package.
typealias Video2 = Video
typealias MediaItem = MediaItem2
typealias MediaGroupId = EntityId
typealias MediaKind = LikeState
typealias TimerSetting = TimerState
typealias TimerParams = TimerState
typealias AdditionalProperties2 = AdditionalProperties
typealias ContextualProperties2 = ContextualProperties
