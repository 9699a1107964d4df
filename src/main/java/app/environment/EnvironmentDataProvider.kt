/*
 * Keeps environment parameters in an enum-keyed map that subclasses fill through protected
 * setters, and tracks reachability there. A missing REACHABILITY entry means unreachable:
 * recording NOT_REACHABLE removes it and starts a 30-second timer that calls the subclass's
 * fetchData until a reachable value is stored, which stops the timer. Callbacks added with
 * addObserver are kept for the subclass to run.
 */
package app.environment

import android.util.Log
import app.callback.Callback
import params.ParamKey
import params.ParamKey.DEVICE_ID
import params.ParamKey.REACHABILITY
import params.ParamKey.TAG_NAME
import params.ParamKey.TAG_VERSION
import params.ParamKey.TRANSMISSION_TYPE
import params.ParamKey.USER_ID
import app.environment.model.ReachabilityType
import app.environment.model.ReachabilityType.NOT_REACHABLE
import streaming.TransmissionType
import streaming.TransmissionType.STANDARD
import java.util.AbstractMap
import java.util.EnumMap
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.runBlocking

abstract class EnvironmentDataProvider {
    protected val observers: ArrayList<Callback> = ArrayList()
    /**
     * EnumMap keeps entries in ParamKey declaration order; an absent key means the value is unset.
     */
    val dataMap: AbstractMap<ParamKey, String> = EnumMap(ParamKey::class.java)
    private var connectionTimer: Timer? = null

    var deviceType: String? = null
        protected set
    var appName: String? = null
        protected set
    var appVersion: String? = null
        protected set

    abstract suspend fun fetchData()

    protected fun setDeviceId(deviceID: String) {
        dataMap[DEVICE_ID] = deviceID
    }

    protected fun setTagName(tagName: String) {
        dataMap[TAG_NAME] = tagName
    }

    protected fun setTagVersion(tagVersion: String) {
        dataMap[TAG_VERSION] = tagVersion
    }

    protected fun setUserId(userID: String) {
        dataMap[USER_ID] = userID
    }

    // True only when a reachability value is stored and it is not the "not reachable" one
    val isReachable: Boolean
        get () = dataMap[REACHABILITY]?.contains(NOT_REACHABLE.value) == false

    fun setReachability(reachabilityType: ReachabilityType) {
        if (reachabilityType == NOT_REACHABLE) {
            dataMap.remove(REACHABILITY)
            startConnectionRetrievalTimer()
        } else {
            dataMap[REACHABILITY] = reachabilityType.value
            stopConnectionRetrievalTimer()
        }
    }

    /**
     * STANDARD is stored by removing the key, so an absent TRANSMISSION_TYPE means standard.
     */
    fun setTransmissionType(transmissionType: TransmissionType) {
        if (transmissionType == STANDARD) {
            dataMap.remove(TRANSMISSION_TYPE)
        } else {
            dataMap[TRANSMISSION_TYPE] = transmissionType.value
        }
    }

    // Refetches the environment data every 30 seconds while the network is unreachable
    fun startConnectionRetrievalTimer() {
        // Cancels any running timer first so only one retry timer exists at a time.
        if (connectionTimer != null) stopConnectionRetrievalTimer()

        connectionTimer =  Timer()
        // First run after 30000 ms, then every 30000 ms at a fixed rate.
        connectionTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                // Runs on the Timer's own thread; runBlocking holds that thread until fetchData
                // returns, and this check skips work once reachability is back.
                if (!isReachable) {
                    Log.d("ENV_DATA_PROV_IMPL", "Connection retrieval timer")
                    runBlocking { fetchData() }
                }
            }
        }, 1 * 30 * 1000, 1 * 30 * 1000)
    }

    fun stopConnectionRetrievalTimer() {
        connectionTimer?.let {
            it.cancel()
            // purge drops cancelled tasks from the timer queue before the reference is cleared.
            it.purge()
            connectionTimer = null
        }
    }

    fun addObserver(callback: Callback) {
        // No duplicate check: a callback added twice runs twice on each reconnection.
        observers.add(callback)
    }

    companion object
}
