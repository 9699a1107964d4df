/*
 * Tracks internet reachability as LiveData while it has observers, by listening to
 * ConnectivityManager for networks with the internet capability. A network reported as available
 * goes into a pending set and is then probed with InternetProbe through its own socket factory on
 * an IO coroutine. Once that probe succeeds, the network joins the active set on the main
 * dispatcher. Each change to the active set recomputes the posted status. The mutex guards the
 * pending set, and the callback is registered in onActive and unregistered in onInactive.
 */
package app.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.Log
import androidx.lifecycle.LiveData
import app.net.AppContext
import app.environment.model.ReachabilityType as ReachabilityStatus
import java.util.HashSet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class ReachabilityLiveData : LiveData<ReachabilityStatus>() {

    private val connectivityManager =
        AppContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Created anew in each onActive; onInactive unregisters this same instance, so it relies on
     * LiveData calling the two in pairs.
     */
    private lateinit var networkCallback: ConnectivityManager.NetworkCallback
    private val activeNetworks = HashSet<android.net.Network>()
    private val pendingNetworks = HashSet<android.net.Network>()
    private val mutex = Mutex()

    /**
     * Ethernet is reported as MOBILE. The result is null when capabilities are unavailable or the
     * transport is another kind, so such a network counts toward neither status.
     */
    private fun getTransportType(network: android.net.Network): ReachabilityStatus? {
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return null
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> ReachabilityStatus.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ReachabilityStatus.MOBILE
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ReachabilityStatus.MOBILE
            else -> null
        }
    }

    // Wi-Fi takes precedence over cellular; no usable network means not reachable
    private fun updateReachability() {
        // For example, an active cellular network plus an active Wi-Fi network yields WIFI.
        val anyWifi = activeNetworks.any { getTransportType(it) == ReachabilityStatus.WIFI }
        val anyGsm = activeNetworks.any { getTransportType(it) == ReachabilityStatus.MOBILE }
        val reachability = when {
            anyWifi -> ReachabilityStatus.WIFI
            anyGsm -> ReachabilityStatus.MOBILE
            else -> ReachabilityStatus.NOT_REACHABLE
        }
        // postValue may be called from any thread, and onLost calls this on the callback thread.
        postValue(reachability)
    }

    override fun onActive() {
        networkCallback = createNetworkCallback()
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(networkRequest, networkCallback)
    }

    // Pings every pending network and marks it active once the ping succeeds
    suspend fun refreshReachability() {
        // The lock covers only launching the probes, which finish later. Every pending network is
        // probed again on each call, and re-adding a network that is already active leaves the set
        // unchanged.
        mutex.withLock {
            pendingNetworks.forEach { network ->
                CoroutineScope(Dispatchers.IO).launch {
                    val socketFactory = network.socketFactory
                    if (InternetProbe.isReachable(socketFactory)) {
                        withContext(Dispatchers.Main) {
                            Log.d("CONNECT_LIVE_DETECT", "onAvailable: adding network. $network")
                            activeNetworks.add(network)
                            updateReachability()
                        }
                    }
                }
            }
        }
    }

    private fun createNetworkCallback() = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: android.net.Network) {
            Log.d("CONNECT_LIVE_DETECT", "onAvailable: $network")
            val hasInternet = connectivityManager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            Log.d("CONNECT_LIVE_DETECT", "onAvailable: $network, $hasInternet")
            if (hasInternet == true) {
                // Blocks the callback thread until the network is queued and its probe launched,
                // not until the probe ends.
                runBlocking {
                    mutex.withLock { pendingNetworks.add(network) }
                    refreshReachability()
                }
            }
        }

        override fun onLost(network: android.net.Network) {
            Log.d("CONNECT_LIVE_DETECT", "onLost: $network")
            runBlocking {
                mutex.withLock { pendingNetworks.remove(network) }
            }
            activeNetworks.remove(network)
            updateReachability()
        }
    }

    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }

    companion object
}
