package fr.telrobex.player.core.video.player.lumen

/**
 * Exposes the player buffer target. The default implementations return 0.0 and ignore updates.
 */
interface BufferTargetBridge {

    /**
     * Get the current buffer target
     */
    fun bufferTarget() : Double = 0.0

    /**
     * Set the player buffer target value
     */
    fun setBufferTarget(bufferTargetInSeconds: Double) {
    }
}
