package fr.telrobex.player.webservice.model.mediatailor

import fr.telrobex.player.util.InternalApi

/** The media files of a MediaTailor ad, as its tracking answer lists them. */
@InternalApi
data class MediaFiles(
    val mediaFilesList: List<Any>,
    val mezzanine: String,
)
