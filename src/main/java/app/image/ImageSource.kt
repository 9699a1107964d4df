package app.image

import java.io.File

/**
 * Sealed: the only kinds are Remote and Local. Both carry a crop and the three callbacks.
 */
sealed interface ImageSource {
    val crop: ScrollCommand
    val onSuccess: () -> Unit
    val onFailure: () -> Unit
    val onFallbackSuccess: () -> Unit

    /**
     * @param url: URL of the requested image
     * @param fallbackUrl: optional fallback URL
     * @param crop: information about how to vertically crop the image
     * @param onSuccess: callback invoked on successful image loading this url request
     * @param onFailure: callback invoked on failing to load requested url or fallback
     * @param onFallbackSuccess: callback invoked when successfully load fallback img
     */
    data class Remote(
        val url: String,
        val fallbackUrl: String?,
        override val crop: ScrollCommand,
        override val onSuccess: () -> Unit,
        override val onFailure: () -> Unit,
        override val onFallbackSuccess: () -> Unit
    ) : ImageSource

    /**
     * Local has no fallback field, yet it must still supply onFallbackSuccess to satisfy the
     * shared interface.
     */
    data class Local(
        val file: File,
        override val crop: ScrollCommand,
        override val onSuccess: () -> Unit,
        override val onFailure: () -> Unit,
        override val onFallbackSuccess: () -> Unit
    ) : ImageSource
}
