/*
 * Creates, configures and links its player during construction from layout attributes, and
 * releases that player when the view is detached from the window.
 */
package fr.telrobex.player

import android.content.Context
import android.util.AttributeSet

import fr.telrobex.player.config.FtvPlayerAttrs

open class FtvPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
	defStyleAttr: Int = 0) : FtvPlayerFrameLayout(context, attrs, defStyleAttr) {

	init {
		init(context, attrs)
	}

	override fun onDetachedFromWindow() {
		player?.release()
		super.onDetachedFromWindow()
	}

	/**
	 * Runs from the init block, so an override executes before the subclass's own properties are
	 * initialized.
	 */
	open protected fun instantiateFtvPlayer(): FtvPlayer {
		return FtvPlayerImpl(context)
	}

	private fun init(context: Context, attrs: AttributeSet?) {
		player = instantiateFtvPlayer()
		player?.setPlayerView(this)
		FtvPlayerAttrs(context, attrs).also {
			player?.setUseTextureView(it.useTextureView)
			player?.attributes?.autoStart = it.autoStart
		}
	}
}
