/*
 * Receives loaded ContentResponse objects, plain or with a title; FtvApiFactory passes one,
 * possibly null, to FtvApiImpl.
 */
package api.ftv

import fr.telrobex.ftvapi.model.ContentResponse

interface ContentWatcher {
    fun onContentLoaded(contentResponse: ContentResponse)
    fun onContentLoadedWithTitle(contentResponse: ContentResponse, title: String)
}
