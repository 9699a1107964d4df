/*
 * Describes a media item handed to the player as one of two Parcelable classes, video or audio,
 * that share the FtvMedia contract. Each item is identified by its value and type and carries
 * editable display metadata, a start position and ads and tracking settings. Duration, live state
 * and highlights are read from internalMedia first and then from the gateway InfoOeuvre held
 * privately by each class. Outside code builds items through the companion factories, because the
 * constructors are private. Each class writes its fields to a Parcel in a fixed order, and its
 * Creator reads them back in that same order.
 */
package fr.telrobex.player.core.init

import android.os.Parcel
import android.os.Parcelable
import com.google.android.exoplayer2.offline.StreamKey
import fr.telrobex.player.ads.AdsConfig
import fr.telrobex.player.config.FtvDiffusionMode
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre
import fr.telrobex.player.webservice.model.gateway.InfoOeuvreAudio
import fr.telrobex.player.webservice.model.gateway.InfoOeuvreVideo
import java.util.Date

/**
 * Sealed, so the only implementations are the nested FtvVideo and FtvAudio, and a when over
 * FtvMedia can cover both without an else branch.
 */
sealed interface FtvMedia {

    /**
     *
     * If [type] equals to [Type.ID], [value] corresponds to the ID of FTV media (for example nt1_1084778 or uuid)
     * If [type] equals to [Type.OFFLINE], [value] corresponds to the offline content
     * If [type] equals to [Type.DOWNLOAD], [value] corresponds to the ID of FTV media (for example nt1_1084778)
     */
    var value: String

    /**
     * Indicates where the id comes from
     */
    val type: Type

    val gioUrl: String?

    var title: String?

    var additionalTitle: String?

    var description: String?

    var imageUrl: String?

    var internalMedia: InternalMedia?

    var infoOeuvre: InfoOeuvre?

    val duration : Int

    /**
     * Variable to modify if you want to start playback at startPositionSec
     */
    var startPositionSec: Int

    /**
     * List of watchTime update in seconds
     */
    var watchTimeList: List<Int>?

    /**
     * Ads config
     */
    var adsConfig: AdsConfig?

    /**
     * Piano Tracking Data
     */
    var pianoTrackingData: FtvPianoTrackingData

    /**
     * FtvVideo reads this from internalMedia, while FtvAudio always returns false.
     */
    val isLive: Boolean

    /**
     * FtvVideo requires both a gateway timeshift mode and a live stream, while FtvAudio always
     * returns false.
     */
    val isTimeshiftable: Boolean

    fun hasHighlights(): Boolean

    /**
     * @param value  String corresponds to the ID of FTV media (for example nt1_1084778 or uuid)
     * @param gioUrl Optional gio url (INTERNAL USE ONLY)
     * @param type   Indicates where the id comes from (default ID)
     *               INTERNAL use only.
     * @param imageUrl image url shown during the video (INTERNAL USE ONLY)
     * @param startPositionSec media will start from this position on 1st launch (INTERNAL USE ONLY)
     */
    class FtvVideo private constructor(
        override var value: String,
        override val gioUrl: String? = null,
        override val type: Type = Type.ID,
        override var title: String? = null,
        override var additionalTitle: String? = null,
        override var description: String? = null,
        override var imageUrl: String? = null,
        override var internalMedia: InternalMedia? = null,
        override var startPositionSec: Int = 0,
        override var watchTimeList: List<Int>? = null,
        override var adsConfig: AdsConfig? = AdsConfig(),
        override var pianoTrackingData: FtvPianoTrackingData = FtvPianoTrackingData(),
        var logo: FtvVideoLogo? = null,
        var diffusionMode: FtvDiffusionMode? = null,
        var trackKeys: List<StreamKey>? = null,
        var bypassPreroll: Boolean = false,
        var castThumbnailUrl: String? = null,
        var castItemId: Int? = null,
        internal var trackingUrl: String? = null,
        internal var tunnelPosition: String = "",
        internal var tunnelSize: Int? = null,
        private var infoOeuvreVideo: InfoOeuvreVideo? = null
    ) : FtvMedia, AbstractFtvMedia(), Parcelable {

        /**
         * Equality looks only at value, so an ID item and an OFFLINE item built from the same
         * string compare equal, and so do two items whose metadata differs.
         */
        override fun equals(other: Any?) = other is FtvVideo && value == other.value

        /**
         * Hashes the same single field that equals compares, which keeps hashed collections
         * consistent with equals.
         */
        override fun hashCode() = value.hashCode()

        override var infoOeuvre: InfoOeuvre?
            get() = infoOeuvreVideo
            set(infoOeuvre) {
                // Only video gateway info is stored, so assigning null or an audio InfoOeuvre
                // leaves the current value in place rather than clearing it.
                if (infoOeuvre is InfoOeuvreVideo) infoOeuvreVideo = infoOeuvre
            }

        // Falls back to the gateway duration when the internal media gives none
        override val duration: Int
            get() {
                // A timeshiftable live stream reports Int.MAX_VALUE as its duration; otherwise the
                // duration comes from internalMedia, and it is 0 when internalMedia is absent.
                val duration = when {
                    isTimeshiftable -> Int.MAX_VALUE
                    else -> internalMedia?.duration ?: 0
                }
                // Zero means no duration is known yet, so the gateway video duration is used. For
                // example, with internalMedia null and a gateway duration of 3600, the result is
                // 3600; if both are missing, the result is 0.
                return if (duration == 0) infoOeuvreVideo?.video?.duration ?: 0 else duration
            }

        /**
         * Without internalMedia the item counts as not live, and that makes isTimeshiftable false
         * as well.
         */
        override val isLive: Boolean
            get() = internalMedia?.live ?: false

        override val isTimeshiftable: Boolean
            get() = infoOeuvreVideo.let {
                // Both conditions must hold, so gateway info with a non-NONE timeshift mode still
                // gives false while isLive is false.
                it != null && it.timeshiftMode != InfoOeuvreVideo.TimeshiftMode.NONE
            } && isLive

        /**
         * This reads the gateway flag, so it is false until gateway video info has been set.
         */
        override fun hasHighlights() = infoOeuvreVideo?.video?.hasHighlights ?: false

        /**
         * The result is null when no internalMedia is attached.
         */
        fun getHighlightList() = internalMedia?.highlightList

        /**
         * Indicates if an EPG is available
         */
        fun isEpgable() = infoOeuvreVideo?.video?.isEpgable ?: false

        /**
         * Indicates if highlights can be updated
         */
        fun isHighlightable() = infoOeuvreVideo?.video?.isHighlightable ?: false

        companion object {

            /**
             * The static CREATOR field is the one Android's Parcel machinery looks for when it
             * restores an FtvVideo.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<FtvVideo> = Creator()

            /**
             * @param value ID of FTV media (for example nt1_1084778 or uuid)
             */
            @JvmStatic
            fun createFromId(value: String) = FtvVideo(value = value)

            /**
             * @param value ID of FTV media (for example nt1_1084778 or uuid)
             * @param gioUrl Optional gio url (INTERNAL USE ONLY)
             */
            @JvmStatic
            fun createFromId(value: String, gioUrl: String?) =
                FtvVideo(value = value, gioUrl = gioUrl, type = Type.ID)

            /**
             * For OFFLINE items, the interface doc says value holds the offline content rather
             * than a media ID.
             */
            @JvmStatic
            fun createOfflineFromId(value: String) = FtvVideo(value = value, type = Type.OFFLINE)

            /**
             * Like the other factories, this leaves adsConfig as a new AdsConfig rather than null,
             * and startPositionSec at 0.
             */
            @JvmStatic
            fun createDownloadFromId(value: String) = FtvVideo(
                value = value, type = Type.DOWNLOAD
            )
        }

        class Creator : Parcelable.Creator<FtvVideo> {
            /**
             * Reads fields in exactly the order writeToParcel writes them. Adding, removing or
             * reordering a field on only one side shifts every later read and corrupts the
             * restored object.
             */
            override fun createFromParcel(source: Parcel) = FtvVideo(
                value = source.readString()!!,
                gioUrl = source.readString(),
                type = Type.valueOf(source.readString()!!),
                title = source.readString(),
                additionalTitle = source.readString(),
                description = source.readString(),
                imageUrl = source.readString(),
                internalMedia = when (source.readInt()) {
                    // An int flag comes before each nullable object. 0 means null, and any other
                    // value means the object's own parcel data follows.
                    0 -> null
                    else -> InternalMedia.CREATOR.createFromParcel(source)
                },
                startPositionSec = source.readInt(),
                watchTimeList = when (source.readInt()) {
                    0 -> null
                    else -> {
                        // The count is written before the elements, so the list is sized once and
                        // then filled with that many ints.
                        val listSize = source.readInt()
                        val list = ArrayList<Int>(listSize)
                        repeat(listSize) {
                            list.add(source.readInt())
                        }
                        list
                    }
                },
                adsConfig = when (source.readInt()) {
                    0 -> null
                    else -> AdsConfig.CREATOR.createFromParcel(source)
                },
                pianoTrackingData = FtvPianoTrackingData.CREATOR.createFromParcel(source),
                logo = source.readParcelable(FtvVideo::class.java.classLoader),
                diffusionMode = when (source.readInt()) {
                    // The enum travels as its name. A name unknown to valueOf makes it throw
                    // IllegalArgumentException.
                    0 -> null
                    else -> FtvDiffusionMode.valueOf(source.readString()!!)
                },
                trackKeys = when (source.readInt()) {
                    0 -> null
                    else -> {
                        val trackKeysSize = source.readInt()
                        val list = ArrayList<StreamKey>(trackKeysSize)
                        repeat(trackKeysSize) {
                            // A null element in the parcel makes this !! throw, so writers must
                            // not put null StreamKeys in trackKeys.
                            list.add(source.readParcelable(FtvVideo::class.java.classLoader)!!)
                        }
                        list
                    }
                },
                bypassPreroll = source.readInt() != 0,
                castThumbnailUrl = source.readString(),
                castItemId = when (source.readInt()) {
                    0 -> null
                    else -> source.readInt()
                },
                trackingUrl = source.readString(),
                tunnelPosition = source.readString()!!,
                tunnelSize = when (source.readInt()) {
                    0 -> null
                    else -> source.readInt()
                },
                infoOeuvreVideo = when (source.readInt()) {
                    0 -> null
                    else -> InfoOeuvreVideo.CREATOR.createFromParcel(source)
                }
            )

            /**
             * Android uses this to allocate typed arrays of restored items.
             */
            override fun newArray(size: Int): Array<FtvVideo?> = arrayOfNulls(size)
        }

        /**
         * Zero means the parcel holds no file descriptors.
         */
        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Each write below must match, in position, the corresponding read in
            // Creator.createFromParcel.
            dest.writeString(value)
            dest.writeString(gioUrl)
            // Written by name and read back with Type.valueOf, so renaming a Type constant breaks
            // restoring parcels written before the rename.
            dest.writeString(type.name)
            dest.writeString(title)
            dest.writeString(additionalTitle)
            dest.writeString(description)
            dest.writeString(imageUrl)
            when (internalMedia) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    // Kotlin cannot smart-cast a mutable property, so !! is used after the null
                    // branch has already been taken care of.
                    internalMedia!!.writeToParcel(dest, flags)
                }
            }
            dest.writeInt(startPositionSec)
            when (watchTimeList) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    // The size is written before the elements so the reader knows how many ints to
                    // consume.
                    dest.writeInt(watchTimeList!!.size)
                    watchTimeList!!.forEach {
                        dest.writeInt(it)
                    }
                }
            }
            when (adsConfig) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    adsConfig!!.writeToParcel(dest, flags)
                }
            }
            // Written without a flag because pianoTrackingData is non-null, and the reader calls
            // createFromParcel unconditionally.
            pianoTrackingData.writeToParcel(dest, flags)
            // writeParcelable handles a null logo itself, which matches the readParcelable call in
            // the Creator.
            dest.writeParcelable(logo, flags)
            when (diffusionMode) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeString(diffusionMode!!.name)
                }
            }
            when (trackKeys) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(trackKeys!!.size)
                    trackKeys!!.forEach {
                        dest.writeParcelable(it, flags)
                    }
                }
            }
            // Booleans are encoded as 1 or 0.
            dest.writeInt(if (bypassPreroll) 1 else 0)
            dest.writeString(castThumbnailUrl)
            when (castItemId) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(castItemId!!)
                }
            }
            dest.writeString(trackingUrl)
            dest.writeString(tunnelPosition)
            when (tunnelSize) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    dest.writeInt(tunnelSize!!)
                }
            }
            // Gateway info is written last, so the matching read is the last argument in the
            // Creator.
            when (infoOeuvreVideo) {
                null -> dest.writeInt(0)
                else -> {
                    dest.writeInt(1)
                    infoOeuvreVideo!!.writeToParcel(dest, flags)
                }
            }
        }
    }

    /**
     * @param value Identifier of the content (for example nt1_1084778 or uuid or video URL)
     * @param gioUrl Optional gio url (INTERNAL USE ONLY)
     * @param type Where the id comes from (default id)
     * @param title Title of the media
     * @param additionalTitle Additional title of the media
     * @param description description of the media
     * @param imageUrl image url shown during the media (INTERNAL USE ONLY)
     * @param startPositionSec media will start from this position on 1st launch (INTERNAL USE ONLY)
     */
    class FtvAudio private constructor(
        override var value: String,
        override val gioUrl: String? = null,
        override val type: Type = Type.ID,
        override var title: String? = null,
        override var additionalTitle: String? = null,
        override var description: String? = null,
        override var imageUrl: String? = null,
        override var internalMedia: InternalMedia? = null,
        override var startPositionSec: Int = 0,
        override var watchTimeList: List<Int>? = null,
        override var adsConfig: AdsConfig? = AdsConfig(),
        override var pianoTrackingData: FtvPianoTrackingData = FtvPianoTrackingData(),
        var publicationDate: Date? = null,
        private var infoOeuvreAudio: InfoOeuvreAudio? = null
    ) : FtvMedia, AbstractFtvMedia(), Parcelable {

        /**
         * Same value-only equality as FtvVideo. An FtvAudio never equals an FtvVideo, because of
         * the type check.
         */
        override fun equals(other: Any?) = other is FtvAudio && value == other.value

        override fun hashCode() = value.hashCode()

        override var infoOeuvre: InfoOeuvre?
            get() = infoOeuvreAudio
            set(infoOeuvre) {
                // A non-audio InfoOeuvre or null is ignored, so infoOeuvreAudio keeps its previous
                // value.
                if (infoOeuvre is InfoOeuvreAudio) infoOeuvreAudio = infoOeuvre
            }

        // Falls back to the gateway duration when the internal media gives none
        override val duration: Int
            get() {
                // Audio has no timeshift case. A zero duration from internalMedia falls back to
                // the gateway audio duration, and gives 0 if that is missing.
                val duration = internalMedia?.duration ?: 0
                return if (duration == 0) infoOeuvreAudio?.audio?.duration ?: 0 else duration
            }

        override val isLive: Boolean
            get() = false

        override val isTimeshiftable: Boolean
            get() = false

        override fun hasHighlights() = false

        /**
         * Get Media display information
         */
        fun getDisplayInfo(): DisplayInfo {
            // The item's own imageUrl is used, or an empty string. Gateway metadata replaces it
            // only when both own titles are empty.
            var imageUrl = this.imageUrl ?: ""
            val programTitle: String
            val trackTitle: String
            // When both own titles are empty, the titles come from gateway info. For example, a
            // gateway title "A" with an empty additionalTitle gives programTitle "" and trackTitle
            // "A". With both gateway titles set, the title becomes programTitle and the
            // additionalTitle becomes trackTitle.
            if (this.title.isNullOrEmpty() && this.additionalTitle.isNullOrEmpty()) {
                if (infoOeuvreAudio?.additionalTitle.isNullOrEmpty() &&
                    infoOeuvreAudio?.title.isNullOrEmpty().not()
                ) {
                    programTitle = ""
                    trackTitle = infoOeuvreAudio?.title ?: ""
                } else {
                    programTitle = infoOeuvreAudio?.title ?: ""
                    trackTitle = infoOeuvreAudio?.additionalTitle ?: ""
                }
                // The gateway image replaces the current one only when it is non-null.
                imageUrl = infoOeuvreAudio?.imageUrl ?: imageUrl
            } else if (this.additionalTitle.isNullOrEmpty() && this.title.isNullOrEmpty().not()
            ) {
                programTitle = ""
                trackTitle = this.title ?: ""
            } else {
                // This is reached when additionalTitle is set. For example, "X" and "Y" give
                // programTitle "X" and trackTitle "Y", and a missing title gives programTitle "".
                programTitle = this.title ?: ""
                trackTitle = this.additionalTitle ?: ""
            }
            return DisplayInfo(
                programTitle,
                trackTitle,
                imageUrl
            )
        }

        class Creator : Parcelable.Creator<FtvAudio> {
            /**
             * Mirrors FtvAudio.writeToParcel field for field, and shares the same leading layout
             * as FtvVideo up to pianoTrackingData.
             */
            override fun createFromParcel(source: Parcel) = FtvAudio(
                value = source.readString()!!,
                gioUrl = source.readString(),
                type = Type.valueOf(source.readString()!!),
                title = source.readString(),
                additionalTitle = source.readString(),
                description = source.readString(),
                imageUrl = source.readString(),
                internalMedia = when (source.readInt()) {
                    0 -> null
                    else -> InternalMedia.CREATOR.createFromParcel(source)
                },
                startPositionSec = source.readInt(),
                watchTimeList = when (source.readInt()) {
                    0 -> null
                    else -> {
                        val listSize = source.readInt()
                        val list = ArrayList<Int>(listSize)
                        repeat(listSize) {
                            list.add(source.readInt())
                        }
                        list
                    }
                },
                adsConfig = when (source.readInt()) {
                    0 -> null
                    else -> AdsConfig.CREATOR.createFromParcel(source)
                },
                pianoTrackingData = FtvPianoTrackingData.CREATOR.createFromParcel(source),
                publicationDate = source.readSerializable() as Date?,
                infoOeuvreAudio = when (source.readInt()) {
                    0 -> null
                    else -> InfoOeuvreAudio.CREATOR.createFromParcel(source)
                }
            )

            override fun newArray(size: Int): Array<FtvAudio?> = arrayOfNulls(size)
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Inside with, the bare calls and the dest.-prefixed calls both write to the same
            // Parcel, so mixing the two styles does not change the order.
            with(dest) {
                writeString(value)
                writeString(gioUrl)
                writeString(type.name)
                writeString(title)
                writeString(additionalTitle)
                writeString(description)
                writeString(imageUrl)
                when (internalMedia) {
                    null -> dest.writeInt(0)
                    else -> {
                        dest.writeInt(1)
                        internalMedia!!.writeToParcel(dest, flags)
                    }
                }
                writeInt(startPositionSec)
                when (watchTimeList) {
                    null -> writeInt(0)
                    else -> {
                        writeInt(1)
                        writeInt(watchTimeList!!.size)
                        watchTimeList!!.forEach {
                            writeInt(it)
                        }
                    }
                }
                when (adsConfig) {
                    null -> dest.writeInt(0)
                    else -> {
                        dest.writeInt(1)
                        adsConfig!!.writeToParcel(dest, flags)
                    }
                }
                pianoTrackingData.writeToParcel(dest, flags)
                // Matches readSerializable in the Creator, and keeps its position between
                // pianoTrackingData and the infoOeuvreAudio flag.
                writeSerializable(publicationDate)
                when (infoOeuvreAudio) {
                    null -> dest.writeInt(0)
                    else -> {
                        dest.writeInt(1)
                        infoOeuvreAudio!!.writeToParcel(dest, flags)
                    }
                }
            }
        }

        companion object {

            /**
             * The static CREATOR field is the one Android uses to restore FtvAudio from a Parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<FtvAudio> = Creator()

            /**
             * The only audio factory. It produces an ID-type item with a default AdsConfig and no
             * gateway info.
             */
            @JvmStatic
            fun createFromId(value: String) = FtvAudio(value = value)
        }

        /**
         * Wrapper of audio display information
         * @param programTitle program title of the audio (might be displayed)
         * @param trackTitle track title of the audio (might be displayed)
         * @param imageUrl image URL (might be displayed)
         */
        data class DisplayInfo(
            val programTitle: String,
            val trackTitle: String,
            val imageUrl: String
        )
    }

    /**
     * Stored in parcels by name, so the constant names are part of the parcel format.
     */
    enum class Type {
        ID,
        OFFLINE,
        DOWNLOAD
    }
}
