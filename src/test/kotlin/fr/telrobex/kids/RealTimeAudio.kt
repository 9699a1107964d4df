/*
 * Shadows AudioTrack so written audio drains at the sample rate rather than all at once. Writes
 * pass through room, which trims a non-blocking write to the buffer's free frames, and took, which
 * counts the frames accepted. settle turns wall time since the clock last moved into played
 * frames. The clock runs only between native_start and native_pause, and flush zeroes both counts.
 */
package fr.telrobex.kids

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack
import java.nio.ByteBuffer

/**
 * An audio track that plays in real time, as a device's does: Robolectric's takes all the sound it
 * is handed at once and reports it played, so ExoPlayer's audio clock (and a sound-only clip) runs
 * to its end at once. Here the track takes no more than its buffer holds, and its playback head
 * moves on at the sample rate with the wall clock while it plays. Tests that play a clip take it as
 * a shadow (`@Config(shadows = [RealTimeAudio::class])`).
 */
@Implements(AudioTrack::class)
class RealTimeAudio : ShadowAudioTrack() {
    @RealObject private lateinit var track: AudioTrack
    private var written = 0L // frames
    private var played = 0L // frames
    private var since = -1L // System.nanoTime() of the last settled head while playing, else -1

    /** Moves the head on by the time played since [since], up to what was written (an underrun waits). */
    private fun settle(): Long {
        if (since >= 0) {
            val now = System.nanoTime()
            // Elapsed nanoseconds become whole frames: at 48000 Hz, 1_000_010 ns gives 48 frames.
            val due = (now - since) * track.sampleRate / 1_000_000_000L
            // An underrun parks the head at written and moves since to now, so the silent time is
            // not counted later. Otherwise since moves only by the time the due frames cover
            // (1_000_000 ns in the example), and the remainder carries over.
            if (played + due >= written) { played = written; since = now }
            else { played += due; since += due * 1_000_000_000L / track.sampleRate }
        }
        return played
    }

    /** How many of [size] bytes the buffer has room for (a blocking write waits on a device: all). */
    private fun room(size: Int, blocking: Boolean): Int {
        if (blocking) return size
        val frame = track.format.frameSizeInBytes
        // Free bytes are the buffer's frames less those still queued. With 4096 frames, 5000
        // written and 2000 played, 1096 frames are free, which is 4384 bytes at 4 bytes a frame.
        return minOf(size.toLong(), (track.bufferSizeInFrames - (written - settle())).coerceAtLeast(0) * frame).toInt()
    }

    /**
     * A negative write result is passed on but not counted.
     */
    private fun took(bytes: Int) = bytes.also { if (it > 0) written += it / track.format.frameSizeInBytes }

    @Implementation
    override fun native_write_byte(data: ByteArray, offset: Int, size: Int, format: Int, blocking: Boolean): Int =
        took(super.native_write_byte(data, offset, room(size, blocking), format, blocking))

    @Implementation
    override fun native_write_native_bytes(data: ByteBuffer, position: Int, size: Int, format: Int, blocking: Boolean): Int =
        took(super.native_write_native_bytes(data, position, room(size, blocking), format, blocking))

    @Implementation
    override fun getPlaybackHeadPosition(): Int = settle().toInt()

    @Implementation
    protected fun native_start() {
        settle()
        // A repeated start keeps the running clock.
        if (since < 0) since = System.nanoTime()
    }

    @Implementation
    protected fun native_pause() {
        settle()
        since = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        written = 0
        played = 0
        if (since >= 0) since = System.nanoTime()
    }
}
