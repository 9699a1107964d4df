/*
 * Picks how to show the app logo from the configured logo URL: a local drawable, a bitmap
 * downloaded earlier, a remembered failure, or a new download. updateLogo tries these in that
 * order and calls back at once where it can. For a web URL it registers LiveData observers for the
 * owner and then starts a download coroutine on the given dispatcher. loadLogoFromUrl posts either
 * the bitmap or the failure flag, and the observers turn that into a callback. Callers pair
 * updateLogo with removeObservers for the same owner.
 */
package app.consent.ui

import android.graphics.Bitmap

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import io.didomi.sdk.Log

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LogoProvider(
    private val configurationRepository: ConfigLoader,
    contextHelper: ApiConfig,
    private val imageUrlLoader: UrlBitmapLoader,
    private val coroutineDispatcher: CoroutineDispatcher
) {

    /**
     * Resolved once on first use; a nonzero id wins over any cached bitmap or download.
     */
    private val logoResourceId: Int by lazy {
        contextHelper.getDrawableResId(configurationRepository.getAppConfig().app.logoUrl)
    }

    private val logoUrl: String by lazy {
        configurationRepository.getAppConfig().app.logoUrl
    }

    private val logoBitmap = MutableLiveData<Bitmap>()
    private val noLogoFlag = MutableLiveData<Boolean>()

    fun updateLogo(
        lifecycleOwner: LifecycleOwner,
        onBitmap: (Bitmap) -> Unit,
        onResource: (Int) -> Unit,
        onNoLogo: () -> Unit
    ): Any = when {
        logoResourceId != 0 -> onResource(logoResourceId)
        // onBitmap returns Unit, so this is non-null only when a bitmap is already cached, which
        // is then delivered synchronously.
        logoBitmap.value?.let(onBitmap) != null -> Unit
        // A failed download is remembered, so later calls report no logo without retrying.
        noLogoFlag.value == true -> onNoLogo()
        logoUrl.isWebUrl -> {
            // Observers are attached before the launch so the value posted by the download reaches
            // this owner.
            observeLogo(lifecycleOwner, onBitmap, onNoLogo)
            CoroutineScope(coroutineDispatcher).launch {
                loadLogoFromUrl()
            }
        }

        else -> onNoLogo()
    }

    private suspend fun loadLogoFromUrl() {
        val result = imageUrlLoader.run(UrlBitmapLoader.Param(logoUrl)).getOrNull()
        // A null from getOrNull and an error result both count as failure.
        if (result == null || result.isError) {
            Log.e("Error loading logo from $logoUrl")
            // postValue is used because this runs on the dispatcher's thread; observers receive
            // the value on the main thread.
            noLogoFlag.postValue(true)
        } else {
            logoBitmap.postValue(result.getResult())
        }
    }

    private fun observeLogo(lifecycleOwner: LifecycleOwner, onBitmap: (Bitmap) -> Unit, onNoLogo: () -> Unit) {
        logoBitmap.observe(lifecycleOwner) { onBitmap(it) }
        noLogoFlag.observe(lifecycleOwner) { if (it == true) onNoLogo() }
    }

    fun removeObservers(lifecycleOwner: LifecycleOwner) {
        logoBitmap.removeObservers(lifecycleOwner)
        noLogoFlag.removeObservers(lifecycleOwner)
    }
}
