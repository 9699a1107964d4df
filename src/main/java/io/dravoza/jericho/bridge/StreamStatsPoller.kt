package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenSdkStateListener
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsProvider
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsStateListener
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import io.dravoza.lumen.delivery.client.core.internal.utils.toFixSequence
import java.io.Closeable
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Polling starts during construction and cannot be restarted after close. Create a new poller
 * instead.
 */
class StreamStatsPoller<T, V, X, Y> private constructor(
    private val refreshSequence: Sequence<Long>,
    provider: LumenStreamStatsProvider<T>,
    private val publicStatsConverter: (T) -> V,
    private val publicStateConverter: (X) -> Y) : LumenSdkStateListener<X>, Closeable {

    /**
     * Listeners are held weakly. A listener that nothing else references silently stops getting
     * events and is never removed from this list.
     */
    private val weakListeners = arrayListOf<WeakReference<LumenStreamStatsStateListener<V, Y>>>()
    private val weakProvider = WeakReference<LumenStreamStatsProvider<T>>(provider)
    /**
     * Cancellation is the normal way the job ends, so it is not logged.
     */
    private val coroutineExceptionHandler = CoroutineExceptionHandler { _, exception ->
        when (exception) {
            is CancellationException -> {
            }
            else -> SRLogger.warn(exception)
        }
    }
    /**
     * Latest converted stats. Null until the first fetch succeeds.
     */
    val pollerCache = AtomicReference<V>()

    /**
     * Launched in GlobalScope as the object is built. It runs until close, until the provider is
     * gone, or until the refresh sequence runs out.
     */
    private val statsJob = GlobalScope.launch(coroutineExceptionHandler) {
        val iterator = refreshSequence.iterator()
        // A finite refresh sequence ends polling after its last delay.
        while (isActive && iterator.hasNext()) {
            try {
                delay(iterator.next())
                // Polling stops for good once the provider is collected or cleared by close.
                val provider = weakProvider.get() ?: break
                val stats = publicStatsConverter(provider.fetchStats())
                pollerCache.set(stats)
                listenerSnapshot().forEach {
                    it.get()?.onNewStats(stats)
                }
            } catch (e: Exception) {
                if (e !is CancellationException) {
                    SRLogger.error(e)
                }
            }
        }
    }

    /**
     * Turns a single delay into a sequence with toFixSequence, the same way the first
     * newStatsPoller overload does.
     */
    private constructor(statsFetchingDelayInMs: Long,
                        provider: LumenStreamStatsProvider<T>,
                        publicStatsConverter: (T) -> V,
                        publicStateConverter: (X) -> Y) :
            this(statsFetchingDelayInMs.toFixSequence(),
                provider,
                publicStatsConverter,
                publicStateConverter)

    /**
     * Stop the statsPoller (a poller should not be restart)
     */
    fun stop() = close()


    fun addListener(listener: LumenStreamStatsStateListener<V, Y>) {
        synchronized(weakListeners) {
            weakListeners.add(WeakReference(listener))
        }
    }

    /**
     * Cancels polling first, then drops the listeners and the provider so no further events reach
     * them.
     */
    override fun close() {
        statsJob.cancel()
        synchronized(weakListeners) {
            weakListeners.forEach { it.clear() }
            weakListeners.clear()
        }
        weakProvider.clear()
    }

    /**
     * The converter runs once per live listener, so three listeners mean three conversions of the
     * same state.
     */
    override fun onNewState(newState: X) {
        listenerSnapshot().forEach { it.get()?.onNewState(publicStateConverter(newState)) }
    }

    /**
     * The copy is taken under the lock, so listeners run without holding it. An addListener call
     * during delivery cannot disturb the iteration.
     */
    private fun listenerSnapshot(): List<WeakReference<LumenStreamStatsStateListener<V, Y>>> =
        synchronized(weakListeners) {
            weakListeners.toList()
        }

    companion object {

        /**
         * Default delay between fetches in milliseconds, which gives one fetch per second.
         */
        const val STATS_REFRESH_RATE_MILLIS = 1000L

        /**
         * @param provider the object that will actually fetch the stats
         * @param publicStatsConverter converter from the internal stats model to the public one
         * @param publicStateConverter converter from the internal state model to the public one
         * @param statsFetchingDelayInMs the delay between stats fetching, the default is [STATS_REFRESH_RATE_MILLIS]
         * @return a poller
         */
        @JvmStatic
        fun <T, V, X, Y> newStatsPoller(provider: LumenStreamStatsProvider<T>,
                                        publicStatsConverter: (T) -> V,
                                        publicStateConverter: (X) -> Y,
                                        statsFetchingDelayInMs: Long = STATS_REFRESH_RATE_MILLIS): StreamStatsPoller<T, V, X, Y> =
            newStatsPoller(provider,
                publicStatsConverter,
                publicStateConverter,
                statsFetchingDelayInMs.toFixSequence())


        /**
         * @param provider the object that will actually fetch the stats
         * @param publicStatsConverter converter from the internal stats model to the public one
         * @param publicStateConverter converter from the internal state model to the public one
         * @param refreshRate the delay sequence between 2 stats fetching
         * @return a poller
         */
        @JvmStatic
        fun <T, V, X, Y> newStatsPoller(provider: LumenStreamStatsProvider<T>,
                                        publicStatsConverter: (T) -> V,
                                        publicStateConverter: (X) -> Y,
                                        refreshRate: Sequence<Long>): StreamStatsPoller<T, V, X, Y> =
            StreamStatsPoller(refreshRate,
                provider,
                publicStatsConverter,
                publicStateConverter)
    }
}
