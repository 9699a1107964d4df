/*
 * Describes one video to play and carries it between Android components as a Parcelable. The video
 * is identified by a value string, whose kind is given by Type, and holds optional metadata, ads,
 * tracking and playback settings. writeToParcel and Creator.createFromParcel must stay in
 * lockstep. Each nullable object or enum is preceded by a 0/1 presence int, and each list is
 * preceded by its count. Any field that is added, removed or reordered must be changed on both
 * sides at once. Equality and hashing depend on value alone.
 */
package fr.telrobex.player.core.init

import android.os.Parcel
import android.os.Parcelable

import com.google.android.exoplayer2.offline.StreamKey

import fr.telrobex.player.ads.AdsConfig
import fr.telrobex.player.config.FtvDiffusionMode
import fr.telrobex.player.config.PlayOrigin
import fr.telrobex.player.webservice.model.gateway.InfoOeuvre
import fr.telrobex.player.webservice.model.highlights.HighlightList

/**
 * Instances come from the companion factories or from the parcel Creator; the mutable properties
 * are filled in afterwards.
 */
class FtvVideo protected constructor(
		var value: String,
		val type: Type = Type.ID,
		val gioUrl: String? = null,
		var trackKeys: List<StreamKey>? = null,
		var bypassPreroll: Boolean = false,
		var title: String? = null,
		var additionalTitle: String? = null,
		var description: String? = null,
		var imageUrl: String? = null,
		var infoOeuvre: InfoOeuvre? = null,
		var media: Media? = null,
		var startPositionSec: Int = 0,
		var logo: FtvVideoLogo? = null,
		var watchTimeList: List<Int>? = null,
		var adsConfig: AdsConfig? = AdsConfig(),
		var pianoTrackingData: FtvPianoTrackingData = FtvPianoTrackingData(),
		internal var diffusionMode: FtvDiffusionMode? = null,
		internal var trackingUrl: String? = null,
		internal var playOrigin: PlayOrigin? = null,
		internal var tunnelPosition: String = "",
		internal var tunnelSize: Int? = null
) : Parcelable {

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<FtvVideo> = Creator()

		@JvmStatic
		fun createFromId(value: String): FtvVideo = FtvVideo(value)

		@JvmStatic
		fun createFromId(value: String, gioUrl: String?): FtvVideo = FtvVideo(value, Type.ID, gioUrl)

		@JvmStatic
		fun createDownloadFromId(value: String): FtvVideo = FtvVideo(value, type = Type.DOWNLOAD)

		@JvmStatic
		fun createOfflineFromId(value: String): FtvVideo = FtvVideo(value, type = Type.OFFLINE)
	}

	class Creator : Parcelable.Creator<FtvVideo> {
		override fun createFromParcel(parcel: Parcel): FtvVideo {
			// The value was written as a non-null string, so a parcel with any other layout fails
			// here.
			val value = parcel.readString()!!
			// The enum is stored by name, so renaming a Type constant breaks parcels that were
			// written before the rename; valueOf throws on an unknown name.
			val type = Type.valueOf(parcel.readString()!!)
			val gioUrl = parcel.readString()

			var trackKeys: List<StreamKey>? = null
			// For example, a list of two keys is laid out as 1, 2, key, key; a null list is a
			// single 0.
			if (parcel.readInt() != 0) {
				val trackCount = parcel.readInt()

				trackKeys = mutableListOf<StreamKey>().apply {
					for (i in 0 until trackCount)
						add(parcel.readParcelable<StreamKey>(FtvVideo::class.java.classLoader)!!)
				}
			}

			val bypassPreroll = parcel.readInt() != 0
			val title = parcel.readString()
			val additionalTitle = parcel.readString()
			val description = parcel.readString()
			val imageUrl = parcel.readString()

			var infoOeuvre: InfoOeuvre? = null
			if (parcel.readInt() != 0)
				infoOeuvre = InfoOeuvre.CREATOR.createFromParcel(parcel)

			var media: Media? = null
			if (parcel.readInt() != 0)
				media = Media.CREATOR.createFromParcel(parcel)

			val startPositionSec = parcel.readInt()
			// writeParcelable records null by itself, so the logo needs no separate presence flag.
			val logo: FtvVideoLogo? = parcel.readParcelable(FtvVideo::class.java.classLoader)

			var watchTimeList: List<Int>? = null
			if (parcel.readInt() != 0) {
				val watchTimeCount = parcel.readInt()
				watchTimeList = mutableListOf<Int>().apply {
					for (i in 0 until watchTimeCount)
						add(parcel.readInt())
				}
			}

			// The constructor defaults adsConfig to AdsConfig(), but here a flag of 0 restores it
			// as null, so a null that was written stays null.
			var adsConfig: AdsConfig? = null
			if (parcel.readInt() != 0)
				adsConfig = AdsConfig.CREATOR.createFromParcel(parcel)

			// pianoTrackingData is non-null and is written without a flag, so its bytes always
			// follow the adsConfig block directly.
			val pianoTrackingData = FtvPianoTrackingData.CREATOR.createFromParcel(parcel)

			var diffusionMode: FtvDiffusionMode? = null
			if (parcel.readInt() != 0)
				diffusionMode = FtvDiffusionMode.valueOf(parcel.readString()!!)

			val trackingUrl = parcel.readString()

			var playOrigin: PlayOrigin? = null
			if (parcel.readInt() != 0)
				playOrigin = PlayOrigin.valueOf(parcel.readString()!!)

			// tunnelPosition is non-null (its default is an empty string), so the written string
			// is never null.
			val tunnelPosition = parcel.readString()!!

			// With a presence flag, null stays distinct from 0; FtvVideoLogo's resId has no flag,
			// so 0 and null collapse there.
			var tunnelSize: Int? = null
			if (parcel.readInt() != 0)
				tunnelSize = parcel.readInt()

			return FtvVideo(value, type, gioUrl, trackKeys, bypassPreroll, title, additionalTitle,
				description, imageUrl, infoOeuvre, media, startPositionSec, logo, watchTimeList,
				adsConfig, pianoTrackingData, diffusionMode, trackingUrl, playOrigin, tunnelPosition,
				tunnelSize)
		}

		override fun newArray(size: Int): Array<out FtvVideo?> = arrayOfNulls(size)
	}

	enum class Type {
		ID, OFFLINE, DOWNLOAD
	}

	override fun describeContents(): Int = 0
	/**
	 * Only value is compared, so an ID video and an OFFLINE video with the same value are equal
	 * and hash alike.
	 */
	override fun equals(other: Any?): Boolean = other is FtvVideo && value == other.value
	override fun hashCode(): Int = value.hashCode()

	/* HELPERS */

	/**
	 * Get the video highlightList.
	 *
	 * @return The video highlightList or null if not present
	 */
	val highlightList: HighlightList?
		get() = media?.highlightList


	val isHighlightable: Boolean
		get() = infoOeuvre?.video?.isHighlightable ?: false

	val isLive: Boolean
		get() = media?.live ?: false

	val isP2pEnabled: Boolean
		get() = infoOeuvre?.lumen?.enabled ?: false

	/**
	 * This is true only when infoOeuvre exists, its timeshiftMode is not NONE and the media is
	 * live.
	 */
	val isTimeshiftable: Boolean
		get() = infoOeuvre.let { it != null && it.timeshiftMode != InfoOeuvre.TimeshiftMode.NONE } && isLive

	/**
	 * The write order here is the read order in Creator.createFromParcel, field for field.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(value)
		out.writeString(type.name)
		out.writeString(gioUrl)

		if (trackKeys == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(trackKeys!!.size)

			for (trackKey in trackKeys!!)
				out.writeParcelable(trackKey, flags)
		}

		out.writeInt(if (bypassPreroll) 1 else 0)
		out.writeString(title)
		out.writeString(additionalTitle)
		out.writeString(description)
		out.writeString(imageUrl)

		if (infoOeuvre == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			infoOeuvre!!.writeToParcel(out, flags)
		}

		if (media == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			media!!.writeToParcel(out, flags)
		}

		out.writeInt(startPositionSec)
		out.writeParcelable(logo, flags)

		if (watchTimeList == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(watchTimeList!!.size)

			for (wt in watchTimeList!!) {
				out.writeInt(wt)
			}
		}

		if (adsConfig == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			adsConfig!!.writeToParcel(out, flags)
		}

		pianoTrackingData.writeToParcel(out, flags)

		if (diffusionMode == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeString(diffusionMode!!.name)
		}

		out.writeString(trackingUrl)

		if (playOrigin == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeString(playOrigin!!.name)
		}

		out.writeString(tunnelPosition)

		if (tunnelSize == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeInt(tunnelSize!!)
		}
	}
}
