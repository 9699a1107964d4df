/*
 * Holds the DeeplinkTracker it is given and declares no members of its own.
 */
package search2

import app.deeplink2.DeeplinkTracker

internal class SearchDeeplinkMapper(private val deeplinkBuilder: DeeplinkTracker)
