/*
 * Holds stream and user metadata. It has lateinit identity properties that only subclasses can
 * assign, optional values and supplier lambdas, and an extras map and tags list. clone makes a
 * shallow copy but gives the copy its own extras map and tags list. equals and hashCode cover
 * every property, and the lambdas are compared by reference.
 */
package app.userinfo

import streaming.ConsentType
import streaming.EventState
import streaming.ImplementationType
import streaming.ReplayMode
import params.ParamKey
import java.util.AbstractMap
import java.util.ArrayList
import java.util.EnumMap

abstract class UserInfoProvider : Cloneable {
    /**
     * The lambdas are compared by reference in equals, so two providers holding separate but
     * identical lambdas are not equal.
     */
    var sampleRate: (() -> Int)? = null
    var bitrate: (() -> Int)? = null
    var version: Int = 0
    var vendorName: String? = null
    var partnerName: String? = null

    /**
     * The protected setter lets only subclasses assign the value; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var serial: String
        protected set
    lateinit var consentType: ConsentType
        protected set
    lateinit var streamingType: ReplayMode
        protected set

    var consentState: (() -> EventState)? = null
    lateinit var implementation: ImplementationType
        protected set
    lateinit var streamName: String
        protected set
    /**
     * EnumMap keys are limited to ParamKey and iterate in enum declaration order.
     */
    var extras: AbstractMap<ParamKey, String> = EnumMap(ParamKey::class.java)
    var tags: List<String> = ArrayList()


    /**
     * super.clone copies property references, so the lambdas and strings stay shared between
     * original and copy.
     */
    public override fun clone(): UserInfoProvider {
        return (super.clone() as UserInfoProvider).apply {
            // Copying into a fresh EnumMap keeps edits to one provider's extras out of the
            // other's; the copy is an EnumMap even if extras was reassigned to another map type.
            this.extras = EnumMap<ParamKey, String>(ParamKey::class.java).also { map -> map.putAll(this@UserInfoProvider.extras) }
            this.tags = ArrayList(this@UserInfoProvider.tags)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same runtime class, so instances of different subclasses never
        // compare equal even with identical properties.
        if (javaClass != other?.javaClass) return false

        other as UserInfoProvider

        if (this.serial != other.serial) return false
        if (this.consentType != other.consentType) return false
        if (this.streamingType != other.streamingType) return false
        if (this.consentState != other.consentState) return false
        if (this.sampleRate != other.sampleRate) return false
        if (this.bitrate != other.bitrate) return false
        if (this.implementation != other.implementation) return false
        if (this.streamName != other.streamName) return false
        if (this.version != other.version) return false
        if (this.extras != other.extras) return false
        if (this.vendorName != other.vendorName) return false
        if (this.partnerName != other.partnerName) return false
        if (this.tags != other.tags) return false

        return true
    }

    override fun hashCode(): Int {
        // The lateinit properties are read directly, so hashing an instance whose identity
        // properties are unset throws. vendorName and partnerName use Kotlin's nullable hashCode,
        // which gives 0 for null.
        var result = serial.hashCode()
        result = 31 * result + consentType.hashCode()
        result = 31 * result + streamingType.hashCode()
        result = 31 * result + (consentState?.hashCode() ?: 0)
        result = 31 * result + (sampleRate?.hashCode() ?: 0)
        result = 31 * result + (bitrate?.hashCode() ?: 0)
        result = 31 * result + implementation.hashCode()
        result = 31 * result + streamName.hashCode()
        result = 31 * result + version.hashCode()
        result = 31 * result + (extras.hashCode())
        result = 31 * result + vendorName.hashCode()
        result = 31 * result + partnerName.hashCode()
        result = 31 * result + tags.hashCode()
        return result
    }
}
