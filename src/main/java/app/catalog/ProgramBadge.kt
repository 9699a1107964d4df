/*
 * Badges a program can show, built from tag text by fromTag.
 */
package app.catalog

enum class ProgramBadge {
    COMING_SOON,
    NEW,
    PREVIEW,
    NEW_SEASON,
    NEW_EPISODE,
}
