/*
 * Declares an empty interface in the media package with no members.
 */
package app.media

interface Tag
