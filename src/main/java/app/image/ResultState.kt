/*
 * Common sealed root shared by ImageResult and ImageTaskState.
 */
package app.image

sealed class ResultState
