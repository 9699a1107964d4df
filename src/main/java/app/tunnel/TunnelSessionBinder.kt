/*
 * Connects a list of video sessions to the player as its tunnel listener, using the page's card
 * adapter for display. If the adapter already has items, the listener is installed at once;
 * otherwise installation waits for the first insertion. Either way, onSet runs only after the
 * listener is in place. The listener answers position, size and session lookups from the session
 * list and gives the player a wrapper around the same card adapter.
 */
package app.tunnel

import androidx.recyclerview.widget.RecyclerView

import fr.telrobex.player.FtvPlayer
import fr.telrobex.player.core.control.FtvTunnelListener
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.init.FtvVideoSession

import app.player4.PlaylistCallback

class TunnelSessionBinder<T : RecyclerView.ViewHolder>(
    private val player: FtvPlayer,
    private val cardAdapter: RecyclerView.Adapter<T>
) : PlaylistCallback {

    override fun onSessionsLoaded(videoSessions: List<FtvVideoSession>, onSet: () -> Unit) {
        if (cardAdapter.itemCount != 0) {
            player.setTunnelListener(buildTunnelListener(videoSessions))
            onSet.invoke()
        } else {
            // Binds the tunnel once the first items have been inserted
            cardAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    player.setTunnelListener(buildTunnelListener(videoSessions))
                    // Removing the observer inside its own callback means binding happens once,
                    // and later insertions leave the installed listener alone.
                    cardAdapter.unregisterAdapterDataObserver(this)
                    onSet.invoke()
                }
            })
        }
    }

    private fun buildTunnelListener(videoSessions: List<FtvVideoSession>) = SessionTunnelListener(
        videoSessions,
        cardAdapter
    )

    inner class SessionTunnelListener(
        private val videoSessions: List<FtvVideoSession>,
        private val cardAdapter: RecyclerView.Adapter<T>
    ) : FtvTunnelListener {
        // Each listener builds its own wrapper, and each wrapper registers its own observer on the
        // card adapter.
        private val adapter = WrappingTunnelAdapter(cardAdapter)

        override fun getVideoPosition(video: FtvVideo) = runCatching {
            // Sessions are matched by video value; if none matches, indexOfFirst gives -1, not
            // null.
            videoSessions.indexOfFirst { it.video.value == video.value }
        }.getOrNull()

        override fun getTunnelSize() = videoSessions.size

        override fun getVideoSession(videoPosition: Int): FtvVideoSession? {
            // An out-of-range position, such as -1 or a value past the end, returns null instead
            // of throwing.
            return videoSessions.getOrNull(videoPosition)
        }

        override fun getAdapter() = adapter
    }
}
