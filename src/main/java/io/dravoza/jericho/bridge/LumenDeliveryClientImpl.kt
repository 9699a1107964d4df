/*
 * Wraps a natively backed mesh engine, MaestroMesh, behind the public LumenDeliveryClient API. The
 * constructor checks compatibility, activation and the key, then builds a MaestroConfig and
 * creates the engine. If creation fails at any step, it pushes a PROXY_FAILED state carrying the
 * reason through the same state listener the engine uses. That listener stores the latest state,
 * switches the player's bandwidth driver between player and mesh, and forwards the state to the
 * stats poller. Lifecycle calls run on the lifecycle thread and fall back to full teardown when no
 * engine exists. Policy queries return false without an engine.
 */
package io.dravoza.jericho.bridge

import android.content.Context
import android.text.TextUtils
import io.dravoza.lumen.delivery.client.core.InformationCallback
import io.dravoza.lumen.delivery.client.core.LumenDeliveryClient
import io.dravoza.lumen.delivery.client.core.LumenLogLevel
import io.dravoza.lumen.delivery.client.core.LumenMeshStats
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorBase
import io.dravoza.lumen.delivery.client.core.LumenPlayerInteractorWrapperInterface
import io.dravoza.lumen.delivery.client.core.LumenSdkState
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsProvider
import io.dravoza.lumen.delivery.client.core.LumenStreamStatsStateListener
import io.dravoza.lumen.delivery.client.core.R
import io.dravoza.lumen.delivery.client.core.State
import io.dravoza.lumen.delivery.client.core.internal.init.ifSharedLibReadyElseThrow
import io.dravoza.lumen.delivery.client.core.internal.utils.LogScope
import io.dravoza.lumen.delivery.client.core.internal.utils.SRLogger
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds at most one engine in sdk, and the last reported state in lastState, which fetchStats and
 * addStateStatsListener read.
 */
internal class LumenDeliveryClientImpl(
    context: Context,
    private val config: SdkConfig,
    private val playerInteractorBase: LumenPlayerInteractorBase,
    logLevel: LumenLogLevel,
    proxyServer: String?,
) : LumenDeliveryClient() {

    /**
     * Every path in init fills exactly one side: the engine on success, or a failure state with a
     * null engine.
     */
    data class CreationResult(val maestro: MaestroMesh?, val sdkState: MaestroState?)

    private val networkObserver: NetworkObserverInterface =
        NetworkObserverApi21AndHigher(context)

    /**
     * Lazy, so it is built on first use, either when the config is assembled or, if creation
     * stopped earlier, inside terminateOnSameContext just before being stopped.
     */
    private val systemReporter: SystemReporter by lazy {
        SystemReporter(context)
    }

    /**
     * Null when creation failed or after terminateOnSameContext; every public method checks it
     * before delegating.
     */
    var sdk: MaestroMesh? = null

    /**
     * Starts as PROXY_FAILED with a null inner state, which fetchStats maps through its
     * WAITING_ACTIVATION fallback to State.LOADING.
     */
    private var lastState: AtomicReference<MaestroState> = AtomicReference(
        MaestroState(
            MaestroMainState.PROXY_FAILED,
            null
        )
    )

    /**
     * Starts at PLAYER, so setBandwidthDriver is first called only when a state reports the mesh
     * ENABLED.
     */
    private var lastBandwidthDriver: LumenPlayerInteractorWrapperInterface.Driver =
        LumenPlayerInteractorWrapperInterface.Driver.PLAYER

    /**
     * Reads sdk on each fetch, so the poller sees the engine being cleared by teardown.
     */
    private val maestroStatsProvider = object : LumenStreamStatsProvider<MeshStatsInternal?> {
        override fun fetchStats(): MeshStatsInternal? {
            return  sdk?.getStats().from()
        }
    }

    /**
     * Created on the first addStateStatsListener call; the reference itself also serves as the
     * lock for that creation.
     */
    private val statsPoller: AtomicReference<StreamStatsPoller<MeshStatsInternal?, LumenMeshStats?, MaestroState, LumenSdkState>> =
        AtomicReference()

    private val stateListener = object : MaestroStateListener() {
        override fun newState(state: MaestroState) {
            // A state equal to the stored one returns early, skipping the log, the driver update
            // and the poller notification.
            if (state == lastState.get()) {
                return
            }
            SRLogger.debug({ "New SDK state (KT) -> ${state.toString().uppercase(Locale.getDefault())}" })
            lastState.set(state)
            // Mesh activation ENABLED selects MESH; every other activation value, such as IDLE or
            // BYPASSED, selects PLAYER.
            val newBandwidthDriver = if (state.mSdkState.mMeshActivationState == ActivationState.ENABLED) {
                LumenPlayerInteractorWrapperInterface.Driver.MESH
            } else {
                LumenPlayerInteractorWrapperInterface.Driver.PLAYER
            }

            // The player is told only on a change; for example, two ENABLED states in a row
            // produce a single MESH call.
            if (lastBandwidthDriver != newBandwidthDriver) {
                playerInteractorBase.setBandwidthDriver(newBandwidthDriver)
            }
            lastBandwidthDriver = newBandwidthDriver
            // No poller exists until a listener is added, so earlier states reach only lastState.
            statsPoller.get()?.onNewState(state)
        }
    }

    init {
        // Forwards a state to the listener, ignoring any failure of the listener
        val writeState: (MaestroState?) -> Unit = { state ->
            if (state != null) {
                runCatching { stateListener.newState(state) }
            }
        }

        // Builds a failure result whose last SdkState argument is the reason; it is read back as
        // mMessage when the failure is logged.
        val uncreatedSdk: (String) -> CreationResult = { reason ->
            CreationResult(
                null, MaestroState(
                    MaestroMainState.PROXY_FAILED,
                    SdkState(
                        SdkMainState.STOPPED,
                        ActivationState.IDLE,
                        ActivationState.IDLE,
                        null,
                        reason
                    )
                )
            )
        }

        // Early exits use return@runCatching and so count as successful results; only a thrown
        // exception reaches onFailure.
        runCatching {
            LumenDeliveryClient.compatible(context).let { compatibility ->
                if (!compatibility.isCompatible) {
                    // A null reason falls back to a generic text, so the state message is never
                    // null here.
                    return@runCatching uncreatedSdk(compatibility.reason ?: "Unknown incompatibility")
                }
            }

            if (!LumenDeliveryClient.activatable(context)) {
                // A context that is not activatable gets a failure state and no engine.
                return@runCatching uncreatedSdk("Thanos/Vanilla")
            }
            // A null or empty key logs the localized missing-key error and stops before any engine
            // is built.
            if (TextUtils.isEmpty(config.dravozaKey)) {
                SRLogger.error({
                    context.getString(R.string.lumendc_core_missing_dc_key_error)
                }, LogScope.MISC)
                return@runCatching uncreatedSdk("Invalid SR key")
            }

            val threadFactory = AndroidPlatformThreadFactory()

            // Forwards to the player; a buffer-health value is stamped with the current wall-clock
            // millis and converted to Double, and null passes through as null.
            val playerInteractor = object : PlayerInteractor {
                override fun bufferHealth(): BufferHealth? {
                    return playerInteractorBase.bufferHealth()
                        ?.let { BufferHealth(System.currentTimeMillis(), it.toDouble()) }
                }

                override fun bufferTarget(): Double? {
                    return playerInteractorBase.bufferTarget()
                }

                override fun playbackTime(): Double? {
                    return playerInteractorBase.playbackTime()
                }

                override fun setBufferTarget(bufferTarget: Double) {
                    return playerInteractorBase.setBufferTarget(bufferTarget)
                }

                override fun setEstimatedBandwidth(bandwidthBitPerSecond: Long?) {
                    return playerInteractorBase.setEstimatedBandwidth(bandwidthBitPerSecond)
                }
            }

            // Accepts only "host:port" with exactly one colon, e.g. "host:8080" becomes
            // ProxyConfig("host", 8080). Text with no colon or several colons gives no proxy. A
            // port above 32767 makes toShort throw, which ends in the "CPP exception" state.
            val newProxyConfig = proxyServer?.split(":")?.takeIf { it.size == 2 }?.let { strings ->
                ProxyConfig(strings[0], strings[1].toShort())
            }

            // Passing stateListener here is how the engine's state changes reach lastState and the
            // bandwidth driver. The network status is a snapshot taken at this moment.
            val maestroConfig = MaestroConfig(
                config,
                threadFactory,
                playerInteractor,
                stateListener,
                newProxyConfig,
                systemReporter,
                logLevel.toPrivateLogLevel(),
                networkObserver.currentNetworkStatus
            )

            // A missing native library is reported by its own message; any other throwable is
            // printed and reported as a generic creation failure.
            val maestro = try {
                ifSharedLibReadyElseThrow {
                    MaestroMesh.create(maestroConfig)
                }
            } catch (error: UnsatisfiedLinkError) {
                return@runCatching uncreatedSdk("Shared cpp SO lib not bound - ${error.localizedMessage}")
            } catch (exception: Throwable) {
                exception.printStackTrace()
                return@runCatching uncreatedSdk("Can't create a Maestro instance - ${exception.localizedMessage}")
            }

            // The QoS engine is linked before the result is returned; a null engine falls through
            // to the unknown-failure state.
            maestro?.also {
                (playerInteractorBase.qosEngineBridge).linkMaestroQosEngine(it)
            }?.let {
                CreationResult(it, null)
            } ?: uncreatedSdk("Failed to setup maestro - Unknown")
        }.onFailure {
            SRLogger.error(it)
            // A thrown exception anywhere above ends here, with a fixed failure state written
            // through the listener.
            writeState(uncreatedSdk("CPP exception").sdkState)
        }.getOrNull()?.let {
            if (it.maestro != null) {
                SRLogger.info({ "Successfully created maestro" })
                sdk = it.maestro
            } else {
                it.sdkState?.let { state ->
                    SRLogger.info({ "Failed to create maestro => ${state.mSdkState.mMessage}" })
                    writeState(state)
                }
            }
        }
    }

    @Synchronized
    override fun start(completion: () -> Unit) {
        // With an engine, this starts the network observer feeding status changes to it, then
        // starts the engine. Without one, it tears everything down, which still runs the
        // completion.
        runOnLifecycleThread("start") {
            sdk?.also {
                networkObserver.start { newNetworkStatus ->
                    it.updateNetworkStatus(newNetworkStatus)
                }

                it.start()
                handleLifecycleCompletionBlock("start", completion)
            } ?: terminateOnSameContext(completion)
        }
    }

    @Synchronized
    override fun stop(completion: () -> Unit) {
        runOnLifecycleThread("stop") {
            // Always tears everything down, whether or not an engine exists.
            terminateOnSameContext(completion)
        }
    }

    @Synchronized
    override fun stopSdk(completion: () -> Unit) {
        runOnLifecycleThread("stopSdk") {
            // Stops the network observer and the engine's SDK but keeps the engine instance,
            // unlike stop.
            sdk?.also {
                networkObserver.stop()
                it.stopSdk()
                handleLifecycleCompletionBlock("stopSdk", completion)
            } ?: terminateOnSameContext(completion)
        }
    }

    /**
     * Closes the poller, then stops and drops the engine and stops the observer and reporter. It
     * requests GC and finally runs the completion.
     */
    private suspend fun terminateOnSameContext(completion: () -> Unit) {
        statsPoller.get()?.close()
        sdk?.stop()
        sdk = null
        networkObserver.stop()
        systemReporter.stop()
        System.gc()
        handleLifecycleCompletionBlock("terminate", completion)
    }

    override fun addStateStatsListener(
        listener: LumenStreamStatsStateListener<LumenMeshStats?, LumenSdkState>,
        refreshRate: Sequence<Long>,
    ) {
        // Only the first caller's refreshRate is used; later calls reuse the existing poller.
        synchronized(statsPoller) {
            if (statsPoller.get() == null) {
                statsPoller.set(
                    StreamStatsPoller.newStatsPoller(
                        provider = maestroStatsProvider,
                        publicStatsConverter = { it.from() },
                        publicStateConverter = { from(it) },
                        refreshRate = refreshRate
                    )
                )
            }
        }
        statsPoller.get()?.addListener(listener)
        // The new listener gets the current state at once, plus the cached stats if the poller
        // already has any.
        listener.onNewState(from(lastState.get()))

        statsPoller.get()?.let {
            it.pollerCache?.get()
        }?.let {
            listener.onNewStats(it)
        }
    }

    /**
     * The checks run in order, so main states win. For example, main STOPPED with the mesh ENABLED
     * gives TERMINATED. ACTIVATION_FAILURE is reached only when no activation value matched.
     * Missing stats are reported as zeros.
     */
    override fun fetchStats(informationCallback: InformationCallback) {
        val stats = this.stats
        // Used while the inner state is null, as in the initial PROXY_FAILED state, which makes
        // the result LOADING.
        val lastState = lastState.get().mSdkState
            ?: SdkState(SdkMainState.WAITING_ACTIVATION, ActivationState.IDLE, ActivationState.IDLE, null, "")
        informationCallback.onInformation(
            when {
                lastState.mMain == SdkMainState.STOPPED -> State.TERMINATED
                lastState.mMain == SdkMainState.WAITING_ACTIVATION -> State.LOADING
                lastState.mMeshActivationState == ActivationState.ENABLED -> State.RUNNING
                lastState.mMeshActivationState == ActivationState.BYPASSED -> State.DISABLED_BY_BYPASS
                lastState.mMeshActivationState == ActivationState.ACTIVATION_RATIO_FAILED -> State.DISABLED_BY_ACTIVATION_RATIO
                lastState.mMeshActivationState == ActivationState.USAGE_QUOTA_REACHED -> State.USAGE_QUOTA_REACHED
                lastState.mMeshActivationState == ActivationState.INVALID_DRAVOZA_KEY -> State.INVALID_DRAVOZA_KEY
                lastState.mMeshActivationState == ActivationState.SDK_LOADING_FAILED -> State.LOADING_FAILED
                lastState.mMain == SdkMainState.ACTIVATION_FAILURE -> State.ACTIVATION_FAILED
                else -> State.LOADING
            },
            stats?.cdn ?: 0,
            stats?.p2p ?: 0,
            stats?.upload ?: 0,
            stats?.peersConnected ?: 0
        )
    }

    override val stats: LumenMeshStats? get() {
        // Converts the engine stats through two from steps to reach the public type; a null engine
        // passes a null into the conversion.
        return (sdk?.stats).from().from()
    }

    /**
     * Each policy query returns false when no engine exists. Passing true with a null network asks
     * for the global setting; passing false asks for the named network.
     */
    override fun isDownloadAllowedOnCellular(): Boolean {
        return sdk?.let {
            val tmpSuccess =
                it.getP2pPolicy(P2pPolicyInstruction(TransmitDirection.DOWNLOAD, false, NetworkStatus.CELLULAR))
            tmpSuccess
        } ?: false
    }

    override fun isDownloadAllowedOnWifiEthernet(): Boolean {
        return sdk?.let {
            val tmpSuccess =
                it.getP2pPolicy(P2pPolicyInstruction(TransmitDirection.DOWNLOAD, false, NetworkStatus.WIFI_ETHERNET))
            tmpSuccess
        } ?: false
    }

    override fun isDownloadAllowedGlobally(): Boolean {
        return sdk?.let {
            val tmpSuccess =
                it.getP2pPolicy(P2pPolicyInstruction(TransmitDirection.DOWNLOAD, true, null))
            tmpSuccess
        } ?: false
    }

    override fun isUpLoadAllowedOnCellular(): Boolean {
        return sdk?.let {
            val tmpSuccess =
                it.getP2pPolicy(P2pPolicyInstruction(TransmitDirection.UPLOAD, false, NetworkStatus.CELLULAR))
            tmpSuccess
        } ?: false
    }

    override fun isUploadAllowedOnWifiEthernet(): Boolean {
        return sdk?.let {
            val tmpSuccess =
                it.getP2pPolicy(P2pPolicyInstruction(TransmitDirection.UPLOAD, false, NetworkStatus.WIFI_ETHERNET))
            tmpSuccess
        } ?: false
    }

    override fun isUploadAllowedGlobally(): Boolean {
        return sdk?.let {
            val tmpSuccess = it.getP2pPolicy(P2pPolicyInstruction(TransmitDirection.UPLOAD, true, null))
            tmpSuccess
        } ?: false
    }

    override fun localUrl(): String {
        // Without an engine, the configured URL is returned.
        val localUrl = sdk?.localUrl() ?: config.url
        SRLogger.debug({ "localUrl called, returning $localUrl " })
        return localUrl
    }

    override fun overrideDownloadOnWifiEthernet(override: Boolean) {
        // Overrides are dropped silently when no engine exists; the instruction matches the one
        // read by the corresponding query.
        sdk?.setP2pPolicy(
            P2pPolicyInstruction(TransmitDirection.DOWNLOAD, false, NetworkStatus.WIFI_ETHERNET),
            override
        )
    }

    override fun overrideUploadOnWifiEthernet(override: Boolean) {
        sdk?.setP2pPolicy(P2pPolicyInstruction(TransmitDirection.UPLOAD, false, NetworkStatus.WIFI_ETHERNET), override)
    }

    override fun overrideUploadOnCellular(override: Boolean) {
        sdk?.setP2pPolicy(P2pPolicyInstruction(TransmitDirection.UPLOAD, false, NetworkStatus.CELLULAR), override)
    }

    override fun overrideDownloadOnCellular(override: Boolean) {
        sdk?.setP2pPolicy(
            P2pPolicyInstruction(TransmitDirection.DOWNLOAD, false, NetworkStatus.CELLULAR),
            override
        )
    }

    override fun overrideDownloadGlobally(override: Boolean) {
        // Passing true with a null network targets the global download setting, not a single
        // network.
        sdk?.setP2pPolicy(P2pPolicyInstruction(TransmitDirection.DOWNLOAD, true, null), override)
    }

    override fun overrideUploadGlobally(override: Boolean) {
        sdk?.setP2pPolicy(P2pPolicyInstruction(TransmitDirection.UPLOAD, true, null), override)
    }
}
