/*
 * Models the lifecycle state of an offline item as a sealed hierarchy that can be both parceled
 * and stored as JSON. Every state is a singleton object except FAILED, which carries the exception
 * and the failing step. Each singleton writes one marker int and reads it back, then returns its
 * shared instance, so `===` and `when` checks still hold after unparceling. The Gson serializer
 * chooses the concrete subclass from the `state` enum. The deserializer reads that same `state`
 * property back, so both adapters depend on the `State` constant names.
 */
package fr.telrobex.player.offline.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import fr.telrobex.player.offline.exception.FtvOfflineException
import java.lang.reflect.Type

/**
 * FtvOfflineState is the state of [FtvOfflineItem]
 */
sealed class FtvOfflineState(val state: State) : Parcelable {

    /**
     * Records which phase a FAILED state came from. It is parceled by constant name, so renaming a
     * constant makes parcels written with the old name fail in `valueOf`.
     */
    enum class FailureStep {
        PREPARATION, DOWNLOAD
    }

    /**
     * Discriminator passed up by every subclass. Its constant names are the exact strings the
     * deserializer compares against the JSON `state` property.
     */
    enum class State {
        QUEUED,
        STARTED,
        PREPARED,
        DOWNLOADING,
        COMPLETED,
        FAILED,
        PAUSED,
        WAITING_FOR_NETWORK,
        DELETING,
        CANCELING
    }

    object QUEUED : FtvOfflineState(State.QUEUED) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The value 1 is only a marker. Nothing checks it on read, but something must be
            // written so that reading stays aligned with writing.
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<QUEUED> {
            override fun createFromParcel(parcel: Parcel): QUEUED {
                // Consumes the marker int so later reads from the same parcel start in the right
                // place. The shared instance is returned instead of building a new one.
                parcel.readInt()
                return QUEUED
            }

            override fun newArray(size: Int): Array<QUEUED?> {
                return arrayOfNulls(size)
            }
        }
    }

    object STARTED : FtvOfflineState(State.STARTED) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<STARTED> {
            override fun createFromParcel(parcel: Parcel): STARTED {
                parcel.readInt()
                return STARTED
            }

            override fun newArray(size: Int): Array<STARTED?> {
                return arrayOfNulls(size)
            }
        }
    }

    object PREPARED : FtvOfflineState(State.PREPARED) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PREPARED> {
            override fun createFromParcel(parcel: Parcel): PREPARED {
                parcel.readInt()
                return PREPARED
            }

            override fun newArray(size: Int): Array<PREPARED?> {
                return arrayOfNulls(size)
            }
        }
    }

    object DOWNLOADING : FtvOfflineState(State.DOWNLOADING) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DOWNLOADING> {
            override fun createFromParcel(parcel: Parcel): DOWNLOADING {
                parcel.readInt()
                return DOWNLOADING
            }

            override fun newArray(size: Int): Array<DOWNLOADING?> {
                return arrayOfNulls(size)
            }
        }
    }

    object COMPLETED : FtvOfflineState(State.COMPLETED) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<COMPLETED> {
            override fun createFromParcel(parcel: Parcel): COMPLETED {
                parcel.readInt()
                return COMPLETED
            }

            override fun newArray(size: Int): Array<COMPLETED?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * FAILED is a class because it carries data. It defines no `equals`, so two FAILED states with
     * the same exception and step are still unequal.
     */
    class FAILED(
        val exception: FtvOfflineException,
        val step: FailureStep
    ) : FtvOfflineState(State.FAILED) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The write order (exception first, then the step name) must match the read order in
            // `createFromParcel`.
            parcel.writeSerializable(exception)
            parcel.writeString(step.name)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<FAILED> {
            override fun createFromParcel(parcel: Parcel): FAILED {
                // Throws if the step string is null (`!!`) or is not a `FailureStep` name
                // (`valueOf`). For example, writing `DOWNLOAD` and reading it back gives
                // `FailureStep.DOWNLOAD`.
                return FAILED(parcel.readSerializable() as FtvOfflineException, FailureStep.valueOf(parcel.readString()!!))
            }

            override fun newArray(size: Int): Array<FAILED?> {
                return arrayOfNulls(size)
            }
        }
    }

    object PAUSED : FtvOfflineState(State.PAUSED) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PAUSED> {
            override fun createFromParcel(parcel: Parcel): PAUSED {
                parcel.readInt()
                return PAUSED
            }

            override fun newArray(size: Int): Array<PAUSED?> {
                return arrayOfNulls(size)
            }
        }
    }

    object WAITING_FOR_NETWORK : FtvOfflineState(State.WAITING_FOR_NETWORK) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<WAITING_FOR_NETWORK> {
            override fun createFromParcel(parcel: Parcel): WAITING_FOR_NETWORK {
                parcel.readInt()
                return WAITING_FOR_NETWORK
            }

            override fun newArray(size: Int): Array<WAITING_FOR_NETWORK?> {
                return arrayOfNulls(size)
            }
        }
    }

    object DELETING : FtvOfflineState(State.DELETING) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<DELETING> {
            override fun createFromParcel(parcel: Parcel): DELETING {
                parcel.readInt()
                return DELETING
            }

            override fun newArray(size: Int): Array<DELETING?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Uses the same marker-int parcel layout as the other singleton states. Any new singleton
     * state needs this pattern, plus a branch in both Gson adapters.
     */
    object CANCELING : FtvOfflineState(State.CANCELING) {
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(1)
        }

        override fun describeContents(): Int {
            return 0
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CANCELING> {
            override fun createFromParcel(parcel: Parcel): CANCELING {
                parcel.readInt()
                return CANCELING
            }

            override fun newArray(size: Int): Array<CANCELING?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Gson adapters serializing each concrete state of the sealed hierarchy by its own type.
    internal class FtvOfflineStateSerializer : JsonSerializer<FtvOfflineState> {
        /**
         * A null `src` maps to a null element through the `null` branch. Every other value is
         * serialized as its concrete subclass, so FAILED's `exception` and `step` fields are
         * written alongside `state`.
         */
        override fun serialize(
            src: FtvOfflineState?,
            typeOfSrc: Type?,
            context: JsonSerializationContext?
        ): JsonElement? = when (src?.state) {
            // The casts only succeed because each subclass passes its matching `State` to the base
            // constructor. Pairing a subclass with the wrong constant would throw
            // `ClassCastException` here.
            State.QUEUED -> context?.serialize(src as QUEUED)
            State.STARTED -> context?.serialize(src as STARTED)
            State.PREPARED -> context?.serialize(src as PREPARED)
            State.DOWNLOADING -> context?.serialize(src as DOWNLOADING)
            State.COMPLETED -> context?.serialize(src as COMPLETED)
            State.FAILED -> context?.serialize(src as FAILED)
            State.PAUSED -> context?.serialize(src as PAUSED)
            State.WAITING_FOR_NETWORK -> context?.serialize(src as WAITING_FOR_NETWORK)
            State.DELETING -> context?.serialize(src as DELETING)
            State.CANCELING -> context?.serialize(src as CANCELING)
            // Reached only when `src` itself is null, because every subclass passes a non-null
            // `State`.
            null -> null
        }
    }

    // Resolves the concrete state from the "state" property of the serialized object.
    internal class FtvOfflineStateDeserializer : JsonDeserializer<FtvOfflineState> {
        override fun deserialize(
            json: JsonElement,
            member: Type?,
            context: JsonDeserializationContext
        ): FtvOfflineState? {
            // Requires a JSON object with a string `state` property. A non-object element makes
            // `asJsonObject` throw, and a missing property makes `get` return null, which then
            // fails on `asString`.
            val state = json.asJsonObject.get("state").asString

            return when {
                // The singletons are returned directly instead of being rebuilt reflectively,
                // which keeps one instance per state. For example, `{"state":"QUEUED"}` yields the
                // `QUEUED` object.
                state == State.QUEUED.name -> QUEUED
                state == State.STARTED.name -> STARTED
                state == State.PREPARED.name -> PREPARED
                state == State.DOWNLOADING.name -> DOWNLOADING
                state == State.COMPLETED.name -> COMPLETED
                // Only FAILED is handed back to Gson, which rebuilds it from its own fields so the
                // exception and failure step are restored.
                state == State.FAILED.name -> context.deserialize<FtvOfflineState>(json, FAILED::class.java)
                state == State.PAUSED.name -> PAUSED
                state == State.WAITING_FOR_NETWORK.name -> WAITING_FOR_NETWORK
                state == State.DELETING.name -> DELETING
                // Any `state` string that matches no `State` name falls through to `else` and
                // yields null rather than an exception.
                state == State.CANCELING.name -> CANCELING
                else -> null
            }
        }
    }
}
