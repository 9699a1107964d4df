/*
 * Adds no members of its own beyond those of MediaMetadata2.
 */
package player2

import app.slider.MediaMetadata2

interface PlayerResources : MediaMetadata2
