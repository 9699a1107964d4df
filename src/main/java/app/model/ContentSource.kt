/*
 * Enumerates two content origins, generated or provided, with no attached data.
 */
package app.model

enum class ContentSource {
    GENERATED,
    PROVIDED
}
