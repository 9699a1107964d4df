/*
 * Forwards player QoS events from the public LumenQosInterface to the QosEngine most recently
 * linked from a MaestroMesh or MaestroOrchestrator. The AtomicReference lets linking and event
 * calls happen on different threads, and events arriving before any link are dropped.
 */
package io.dravoza.jericho.bridge

import io.dravoza.lumen.delivery.client.core.LumenQosInterface
import io.dravoza.lumen.delivery.client.core.LumenVideoPlaybackState
import java.util.concurrent.atomic.AtomicReference

class QosInterfaceBaseBridge: LumenQosInterface {

    private val qosEngine = AtomicReference<QosEngine?>(null)


    /**
     * Each link replaces the previous engine, so only the latest one receives events.
     */
    fun linkMaestroQosEngine(maestroMesh: MaestroMesh) {
        qosEngine.set(maestroMesh.qosEngine)
    }

    fun linkMaestroQosEngine(maestroOrchestrator: MaestroOrchestrator) {
        qosEngine.set(maestroOrchestrator.qosEngine)
    }

    override fun playerError() {
        qosEngine.get()?.playerError()
    }

    override fun playerFrameDrop() {
        qosEngine.get()?.playerFrameDrop()
    }

    override fun playerStateChange(videoPlaybackState: LumenVideoPlaybackState) {
        // The public playback state is converted with toPrivate before reaching the engine.
        qosEngine.get()?.playerNewPlaybackState(videoPlaybackState.toPrivate())
    }

    override fun playerTrackSwitch() {
        qosEngine.get()?.playerTrackSwitch()
    }
}
