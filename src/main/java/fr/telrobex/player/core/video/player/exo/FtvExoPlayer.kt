/*
 * Wraps an ExoPlayer instance so that it can serve as an IFtvVideoPlayer for one FtvVideo. Its
 * property initializers and the trailing init block run in order: they pick a bandwidth meter and
 * load control (P2P or default), build the player, optionally start a P2P client, build a DASH,
 * SmoothStreaming, HLS or progressive MediaSource with optional Widevine DRM, and attach a media
 * session and listeners. Nothing plays until prepare() hands that source to the player. Player
 * callbacks come back through playerListener, which maps states, retries live-window errors and,
 * on track changes, applies saved audio, subtitle, speed and quality preferences through the
 * shared DefaultTrackSelector.
 */
package fr.telrobex.player.core.video.player.exo

import android.content.Context
import android.graphics.SurfaceTexture
import android.net.Uri
import android.support.v4.media.session.MediaSessionCompat
import android.view.TextureView

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.Tracks
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.offline.FilteringManifestParser
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParserFactory
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.upstream.BandwidthMeter
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.ParsingLoadable
import com.google.android.exoplayer2.upstream.TransferListener
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.util.Assertions
import com.google.android.exoplayer2.util.EventLogger
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize

import fr.telrobex.player.config.FtvPlayerAttrs
import fr.telrobex.player.core.control.ActionOrigin
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.exception.FtvPlayerException
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.scheduler.Workflow
import fr.telrobex.player.core.video.SurfaceRenderer
import fr.telrobex.player.core.video.TrackFormat
import fr.telrobex.player.core.video.player.IFtvVideoPlayer
import fr.telrobex.player.core.video.player.mediasession.MediaSessionAction
import fr.telrobex.player.core.video.player.mediasession.MediaSessionManager
import fr.telrobex.player.manager.UserPreferencesRepository
import fr.telrobex.player.util.DeviceUtil
import fr.telrobex.player.util.NetworkUtil
import fr.telrobex.player.util.QualityUtils
import fr.telrobex.player.util.TimeUtil
import fr.telrobex.player.util.UserAgentUtils
import fr.telrobex.player.util.UserPrefsUtils
import fr.telrobex.player.util.extensions.isBehindLiveWindow
import fr.telrobex.player.util.extensions.isIndexOutOfBounds
import fr.telrobex.player.util.logger.Log
import fr.telrobex.player.core.video.player.lumen.P2pLumenManager
import fr.telrobex.player.core.video.player.p2p.P2pManager

import java.io.InvalidObjectException
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList

import drmurl.UrlProvider

import drmconfig.AssetConfiguration
import drmconfig.AssetDrmCallback
import drmconfig.DrmUuids
import drmconfig.LicenseConfiguration

/**
 * The constructor throws FtvPlayerException when DRM setup fails, and rethrows any other media
 * source build failure. In both cases the P2P client is closed and the player released first.
 */
class FtvExoPlayer @Throws(FtvPlayerException::class) constructor(
    private val context: Context,
    private val attrs: FtvPlayerAttrs,
    private val ftvVideo: FtvVideo,
    private val streamKeys: List<StreamKey>?,
    private val cache: Cache?,
    override var listener: IFtvVideoPlayer.Listener,
    private var trackSelector: DefaultTrackSelector,
    private val eventLogger: EventLogger,
    private val userPreferencesRepository: UserPreferencesRepository,
) : IFtvVideoPlayer {
    /**
     * Starts at IDLE and is then overwritten by prepare() with PREPARING and by playerListener
     * with each mapped ExoPlayer state.
     */
    override var state = IFtvVideoPlayer.State.IDLE

    /**
     * Written only by onTimelineChanged from the current manifest. loadUserPrefs reads it and
     * skips the saved speed while it is true.
     */
    override var isPlayingLiveManifest = false

    /**
     * Set in init and set to null by release(). Every later use goes through a safe call, so calls
     * made after release do nothing.
     */
    override var exoPlayer: ExoPlayer?
        private set
    /**
     * Built once in init and replayed by prepare(), so a retry after a live-window error reuses
     * the same source.
     */
    private var videoSource: MediaSource?
    val period = Timeline.Period()

    /**
     * Set only when the attributes and the video allow P2P delivery: it then gives the load
     * control, the bandwidth meter and the manifest URL the player uses.
     */
    private val p2pManager: P2pManager? = P2pLumenManager(context).takeIf { it.isP2pAvailableForVideo(attrs, ftvVideo) }

    /**
     * Shared by the player and by every data source factory here as their transfer listener, so
     * the same meter sees both segment and manifest traffic.
     */
    val bandwidthMeter: BandwidthMeter = p2pManager?.customBandwidthMeter ?: DefaultBandwidthMeter.Builder(context).build()
    /**
     * Initialised in initMediaSession once the player exists, and released in release().
     */
    private var mediaSessionManager = MediaSessionManager()

    /**
     * Looks up the renderer for the type and searches its mapped track groups for a track matching
     * trackFormat. When there is no format to match or no mapping yet (before tracks are known),
     * it returns data with no candidate and no groups, which callers then treat as the disable
     * path.
     */
    private fun buildTrackValidation(type: TrackType, trackFormat: TrackFormat?): TrackValidationData {
        val rendererIndex = getRendererIndex(type)
        val mappedTrackInfo = trackSelector.currentMappedTrackInfo
        val trackGroupsArray = mappedTrackInfo?.getTrackGroups(rendererIndex)
        return if (trackFormat != null && trackGroupsArray != null) {
            val trackCandidate = ExoPlayerHelper.findTrackCandidate(trackGroupsArray, trackFormat, type)
            TrackValidationData(trackCandidate, trackGroupsArray, rendererIndex)
        } else {
            TrackValidationData(null, null, rendererIndex)
        }
    }

    /**
     * Returns the playback position in whole seconds, or 0 when there is no player.
     */
    private fun calculatePosition(): Int {
        var startPositionMs = exoPlayer?.currentPosition ?: 0L

        // Time
        if (ftvVideo.isTimeshiftable) {
            // For timeshiftable streams the window-relative position is returned unchanged, so it
            // stays within the live window.
            return TimeUtil.toSeconds(startPositionMs)
        }

        // Vod
        val timeline = exoPlayer?.currentTimeline
        if (timeline?.isEmpty == false) {
            // For VOD the period's offset in the window is subtracted, giving a period-relative
            // position. For example, 65000 ms with a positionInWindowMs of 5000 gives 60000 ms,
            // which is 60 s.
            startPositionMs -= timeline.getPeriod(exoPlayer?.currentPeriodIndex ?: 0, period).positionInWindowMs
        }
        return TimeUtil.toSeconds(startPositionMs)
    }

    /**
     * Entry point used by the public setters. It recomputes the validation against the current
     * mapping and then applies the selection or disables the track.
     */
    private fun checkAndSelectTrack(type: TrackType, trackFormat: TrackFormat?): TrackFormat? {
        val validation = buildTrackValidation(type, trackFormat)
        return selectTrackOrDisable(type, trackFormat, validation)
    }

    /**
     * Removes only the video overrides, which lets adaptive selection choose the video track
     * again. Audio and text overrides are left as they are.
     */
    private fun clearVideoTrackSelection() {
        trackSelector.setParameters(
            trackSelector
                .buildUponParameters()
                .clearOverridesOfType(C.TRACK_TYPE_VIDEO)
                .build(),
        )
    }

    /**
     * When no cache was given, the DefaultDataSource factory is returned directly. With a cache,
     * reads go through it first, and a null write sink makes the cache read-only here.
     */
    private fun buildCacheDataSourceFactory(
        transferListener: TransferListener?,
        baseDataSourceFactory: DataSource.Factory,
    ): DataSource.Factory {
        // DefaultDataSource delegates http(s) URIs to the given factory and handles local schemes
        // itself. The transfer listener reports the bytes it moves.
        val upstreamFactory = DefaultDataSource.Factory(context, baseDataSourceFactory)
            .setTransferListener(transferListener)
        return cache?.let {
            // FLAG_IGNORE_CACHE_ON_ERROR makes a read that fails on the cache fall back to
            // upstream for the rest of that request.
            CacheDataSource.Factory()
                .setCache(it)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheWriteDataSinkFactory(null)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
                .setEventListener(null)
        } ?: upstreamFactory
    }

    /**
     * Builds the online Widevine session manager. The license exchange goes through
     * AssetDrmCallback, configured with the media token and a UrlProvider built from the media
     * URL. A malformed media URL throws MalformedURLException from URL().
     */
    @Throws(InvalidObjectException::class, MalformedURLException::class)
    private fun buildDrmSessionManager(): DefaultDrmSessionManager {
        val assetConfiguration: AssetConfiguration = AssetConfiguration.AssetConfigurationBuilder()
            .setToken(ftvVideo.media?.token)
            .setUrlProvider(UrlProvider(URL(ftvVideo.media?.url)))
            .build()
        val drmCallback = AssetDrmCallback(assetConfiguration)
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(DrmUuids.widevineUuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .build(drmCallback)
    }

    /**
     * All HTTP traffic carries the app user agent. Cross-protocol redirects are allowed so that an
     * http↔https redirect is followed instead of failing.
     */
    private fun buildHttpDataSourceFactory(transferListener: TransferListener?): HttpDataSource.Factory =
        DefaultHttpDataSource.Factory()
            .setUserAgent(UserAgentUtils.getUserAgent(context))
            .setTransferListener(transferListener)
            .setAllowCrossProtocolRedirects(true)

    /**
     * Returns null only after release() has cleared mediaDataSourceFactory. Any content type other
     * than the four handled ones throws IllegalStateException via error().
     */
    @Throws(FtvPlayerException::class)
    private fun buildMediaSource(uri: Uri): MediaSource? {
        val mediaItem = MediaItem.Builder().setUri(uri).build()
        // Sources stay unencrypted unless the media workflow matches the token workflow below.
        var drmSessionManager: DrmSessionManager = DrmSessionManager.DRM_UNSUPPORTED

        if (ftvVideo.media?.workflow == Workflow.WORKFLOW_TOKEN_VUALTO.value) {
            try {
                // Creating a FrameworkMediaDrm first makes a device without Widevine support fail
                // here, which is then reported as a DRM assets error.
                Assertions.checkNotNull(FrameworkMediaDrm.newInstance(DrmUuids.widevineUuid))

                drmSessionManager = if (ftvVideo.media?.type == FtvVideo.Type.OFFLINE) {
                    // Offline media reuses its stored license key. A null key throws at !!, which
                    // the generic catch below turns into DrmAssetsGenerationError.
                    buildOfflineDrmSessionManager(ftvVideo.media?.licenseKey!!)
                } else {
                    buildDrmSessionManager()
                }
            } catch (e: MalformedURLException) {
                // This catch must come before the general Exception catch, so that URL parsing
                // failures are reported as a separate error.
                throw FtvPlayerException(FtvPlayerError.DrmKIDGenerationError, null, e)
            } catch (e: Exception) {
                throw FtvPlayerException(FtvPlayerError.DrmAssetsGenerationError, null, e)
            }
        }

        // The provider lambdas capture drmSessionManager as it stands here, so every track of the
        // source shares one manager.
        return mediaDataSourceFactory?.let { dataSourceFactory ->
            val handler = FtvLoadErrorHandlingPolicy()
            // The type is inferred only from the URI, for example from its extension, because no
            // override extension is passed.
            when (val contentType = Util.inferContentType(uri, null)) {
                // For DASH the manifest has its own factory, which meters at the DefaultDataSource
                // level but not at the HTTP layer. Chunks use the shared mediaDataSourceFactory.
                C.TYPE_DASH -> DashMediaSource.Factory(DefaultDashChunkSource.Factory(dataSourceFactory),
                    buildCacheDataSourceFactory(bandwidthMeter.transferListener, buildHttpDataSourceFactory(null)))
                    .setDrmSessionManagerProvider { drmSessionManager }
                    .setLoadErrorHandlingPolicy(handler)
                    .setManifestParser(FilteringManifestParser(DashManifestParser(), streamKeys))
                    .createMediaSource(mediaItem)

                // SmoothStreaming differs from DASH only in that its manifest HTTP factory also
                // reports to the bandwidth meter.
                C.TYPE_SS -> SsMediaSource.Factory(DefaultSsChunkSource.Factory(dataSourceFactory),
                    buildCacheDataSourceFactory(bandwidthMeter.transferListener, buildHttpDataSourceFactory(bandwidthMeter.transferListener)))
                    .setDrmSessionManagerProvider { drmSessionManager }
                    .setLoadErrorHandlingPolicy(handler)
                    .setManifestParser(FilteringManifestParser(SsManifestParser(), streamKeys))
                    .createMediaSource(mediaItem)

                // HLS loads playlists and segments through the same factory. Both parser variants
                // are wrapped so that media playlists are filtered by streamKeys in the same way.
                C.TYPE_HLS -> HlsMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider { drmSessionManager }
                    .setLoadErrorHandlingPolicy(handler)
                    .setPlaylistParserFactory(object : HlsPlaylistParserFactory {
                        override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> =
                            FilteringManifestParser(HlsPlaylistParser(), streamKeys)

                        override fun createPlaylistParser(multivariantPlaylist: HlsMultivariantPlaylist, previousMediaPlaylist: HlsMediaPlaylist?): ParsingLoadable.Parser<HlsPlaylist> =
                            FilteringManifestParser(HlsPlaylistParser(multivariantPlaylist, previousMediaPlaylist), streamKeys)
                    })
                    .createMediaSource(mediaItem)

                // C.TYPE_OTHER covers progressive files such as a single MP4.
                C.TYPE_OTHER -> ProgressiveMediaSource.Factory(dataSourceFactory)
                    .setDrmSessionManagerProvider { drmSessionManager }
                    .setLoadErrorHandlingPolicy(handler)
                    .createMediaSource(mediaItem)
                else -> error("Unsupported type: $contentType")
            }
        }
    }

    /**
     * Used for downloaded media. The license URL comes from LicenseConfiguration, and the request
     * is made through a plain HTTP callback that carries the app user agent.
     */
    @Throws(InvalidObjectException::class, MalformedURLException::class)
    private fun buildOfflineDrmSessionManager(license: ByteArray): DefaultDrmSessionManager {
        // Prepare DrmSessionManager
        val licenseConfiguration: LicenseConfiguration =
            LicenseConfiguration.LicenseConfigurationBuilder()
                .setUrlProvider(UrlProvider(URL(ftvVideo.media?.url)))
                .build()
        val url = licenseConfiguration.licenseURL.toString()

        val httpDataSourceFactory = DefaultHttpDataSource
            .Factory().setUserAgent(UserAgentUtils.getUserAgent(context))
        val drmCallback = HttpMediaDrmCallback(url, httpDataSourceFactory)
        val drmSessionManager = DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(DrmUuids.widevineUuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
            .build(drmCallback)
        // MODE_PLAYBACK with the stored key makes sessions reuse this offline license. It has to
        // be set before the player acquires any session.
        drmSessionManager.setMode(DefaultDrmSessionManager.MODE_PLAYBACK, license)
        return drmSessionManager
    }

    /**
     * Declared before the init block, so it is already built when init calls buildMediaSource.
     * release() sets it to null, after which buildMediaSource returns null.
     */
    private var mediaDataSourceFactory: DataSource.Factory? = buildCacheDataSourceFactory(
        bandwidthMeter.transferListener,
        buildHttpDataSourceFactory(bandwidthMeter.transferListener),
    )

    /**
     * Maps ExoPlayer's integer state to the player contract. Any unknown value falls back to IDLE.
     */
    private fun getFTVPlayerState(exoplayerState: Int): IFtvVideoPlayer.State = when (exoplayerState) {
        Player.STATE_IDLE -> IFtvVideoPlayer.State.IDLE
        Player.STATE_BUFFERING -> IFtvVideoPlayer.State.BUFFERING
        Player.STATE_READY -> IFtvVideoPlayer.State.READY
        Player.STATE_ENDED -> IFtvVideoPlayer.State.ENDED
        else -> IFtvVideoPlayer.State.IDLE
    }

    /**
     * Scans the player's renderers for the first one whose type equals the TrackType key. With no
     * player, or no match, it returns 0.
     */
    private fun getRendererIndex(type: TrackType): Int {
        for (rendererIndex in 0 until (exoPlayer?.rendererCount ?: 0)) {
            if (exoPlayer?.getRendererType(rendererIndex) == type.exoPlayerKey) return rendererIndex
        }
        return 0
    }

    /**
     * Returns null until the track selector has mapped tracks. Otherwise it returns every track
     * that matches the type's MIME check and that the renderer reports as FORMAT_HANDLED.
     */
    private fun getTrackFormats(type: TrackType): ArrayList<TrackFormat>? {
        val rendererIndex = getRendererIndex(type)
        val trackGroups = trackSelector.currentMappedTrackInfo?.getTrackGroups(rendererIndex) ?: return null

        val trackFormats = ArrayList<TrackFormat>()
        for (groupIndex in 0 until trackGroups.length) {
            val trackGroup = trackGroups[groupIndex]
            for (trackIndex in 0 until trackGroup.length) {
                val format = trackGroup.getFormat(trackIndex)
                if (ExoPlayerHelper.checkFormatMimeType(type, format.sampleMimeType)) {
                    val trackSupport = trackSelector.currentMappedTrackInfo?.getTrackSupport(rendererIndex, groupIndex, trackIndex)
                    if (trackSupport == C.FORMAT_HANDLED) {
                        // Subtitle formats with no container MIME type, no language and no
                        // selection flags are dropped. A subtitle with any one of those set is
                        // kept.
                        if (type != TrackType.SUBTITLE ||
                            !(format.containerMimeType == null && format.language == null && format.selectionFlags == 0)
                        ) {
                            trackFormats.add(TrackFormat(format))
                        }
                    }
                }
            }
        }
        // The collected order is reversed. For example, groups found as [A, B, C] are returned as
        // [C, B, A], so index 0 is the last one found.
        trackFormats.reverse()
        return trackFormats
    }

    /**
     * Needs a non-null player, which is why init calls it only after building the player. The
     * listener forwards session events to the player listener.
     */
    private fun initMediaSession() {
        mediaSessionManager.init(context, exoPlayer!!, ftvVideo)
        mediaSessionManager.listener = (object : MediaSessionManager.Listener {
            override fun onCaptionChange(enabled: Boolean) {
                val trackFormats = getTrackFormats(TrackType.SUBTITLE)
                // Enabling captions from the media session picks index 0 of the subtitle list.
                // Disabling it, or having no mapping, reports null.
                val trackToSelect = if (enabled && trackFormats != null) trackFormats[0] else null
                listener.onSubtitleSelected(trackToSelect, ActionOrigin.MEDIA_SESSION)
            }

            override fun hasCaption(): Boolean =
                getTrackFormats(TrackType.SUBTITLE)?.isNotEmpty() == true

            override fun onAction(action: MediaSessionAction) {
                listener.onMediaSessionAction(action)
            }

            override fun onMediaSessionUpdated(info: String) {
                listener.onMediaSessionUpdated(info)
            }

            override fun onSeekTo(positionMs: Long) {
                exoPlayer?.seekTo(positionMs)
            }
        })
    }

    /**
     * Both preference pairs come from the repository as (audio, subtitle). Each is validated
     * against the current mapping before anything is selected.
     */
    private fun loadUserPrefs() {
        // Audio
        val audioTrackPrefs = userPreferencesRepository.getTracks(context).first
        var audioValidation = buildTrackValidation(TrackType.AUDIO, audioTrackPrefs)
        // Forcing happens only when a saved audio preference exists and its validation reports
        // shouldDisable.
        val forceSetAudio = audioTrackPrefs?.let { audioValidation.shouldDisable() } == true

        // Subtitle
        val subtitlePrefs = userPreferencesRepository.getTracks(context).second
        var subtitleValidation = buildTrackValidation(TrackType.SUBTITLE, subtitlePrefs)
        // A saved subtitle forces the fallback path only when its validation reports shouldDisable
        // and its lang is not "-1".
        val forceSetSubtitle = subtitlePrefs?.let { subtitleValidation.shouldDisable() && subtitlePrefs.lang != "-1" } == true

        val audio: TrackFormat?
        val subtitle: TrackFormat?
        if (!forceSetAudio && !forceSetSubtitle) {
            audio = selectTrackOrDisable(TrackType.AUDIO, audioTrackPrefs, audioValidation)
            subtitle = selectTrackOrDisable(TrackType.SUBTITLE, subtitlePrefs, subtitleValidation)
        } else {
            audio = checkAndSelectTrack(TrackType.AUDIO, null)
            subtitle = checkAndSelectTrack(TrackType.SUBTITLE, subtitlePrefs.takeIf { forceSetSubtitle })
        }

        // Speed
        val speed = UserPrefsUtils.getSelectedSpeed(context)
        // Saved speed is applied only to non-live manifests. A missing speed preference resets
        // playback to 1x.
        if (!isPlayingLiveManifest) {
            setSpeed(speed ?: 1f)
        }

        // Video Quality
        val quality = UserPrefsUtils.getSelectedVideoQualityOrNull(context)
        quality?.let { setVideoQuality(it) }

        listener.onUserPrefsApplied(audio, subtitle, speed, quality)
    }

    /**
     * Relaunches at the default position, because prepare(-1) skips the seek and resets the
     * position. It returns null on success, or an exception that wraps the failure.
     */
    private fun retryPlaybackOnLiveException(): Exception? {
        return try {
            Log.w(LOG_TAG, "BehindLiveWindowException intercept, try to relaunch player.")
            exoPlayer?.playWhenReady = true
            prepare(-1)
            listener.onRetryLive()
            null
        } catch (e: Exception) {
            Log.w(LOG_TAG, "Retry play live failed: ", e)
            Exception("Fail to relaunch video player after BehindLiveWindowException", e)
        }
    }

    /**
     * The second argument is used as the group index into trackGroups; selectTrackOrDisable passes
     * the candidate's groupIndex. setOverrideForType replaces any earlier override of the same
     * track type.
     */
    private fun selectTrackFormat(
        trackGroups: TrackGroupArray,
        rendererIndex: Int,
        trackIndex: Int,
    ) {
        val selectionOverride = TrackSelectionOverride(trackGroups[rendererIndex], trackIndex)
        trackSelector.setParameters(trackSelector.buildUponParameters().setOverrideForType(selectionOverride).build())
    }

    // if group and trackIndexInGroup have values, select corresponding track
    // otherwise disable track  (this way, we always disable if not found instead of force select wrong track)
    private fun selectTrackOrDisable(
        type: TrackType,
        trackFormat: TrackFormat?,
        validationData: TrackValidationData,
    ): TrackFormat? {
        // A selection is made only when a format was requested, groups were mapped, and the
        // validation does not ask to disable it.
        if (trackFormat != null && validationData.trackGroupArray != null && !validationData.shouldDisable()) {
            selectTrackFormat(
                validationData.trackGroupArray!!,
                validationData.trackCandidate!!.groupIndex,
                validationData.trackCandidate!!.trackIndex,
            )
        } else {
            // clear video choice
            if (type == TrackType.VIDEO) {
                clearVideoTrackSelection()
            }
        }

        if (type == TrackType.SUBTITLE) {
            // The subtitle renderer is enabled or disabled here on every call, whichever branch
            // was taken above.
            updateSubtitleRenderer(validationData)
            if (validationData.shouldDisable()) {
                // When subtitles are disabled, a requested format whose lang is "-1" is returned
                // unchanged and any other is reported as null.
                return if (trackFormat?.lang == "-1") trackFormat else null
            }
        }

        return validationData.toTrackFormat()
    }

    /**
     * Toggles the renderer found by getRendererIndex. That is index 0 when no text renderer
     * matched.
     */
    private fun updateSubtitleRenderer(data: TrackValidationData) {
        trackSelector.setParameters(
            trackSelector
                .buildUponParameters()
                .setRendererDisabled(data.rendererIndex, data.shouldDisable())
                .build(),
        )
    }

    override val bufferPercentage: Int
        get() = exoPlayer?.bufferedPercentage ?: 0

    override val currentPosition: Int get() = calculatePosition()

    /**
     * Duration in seconds, converted from the player's milliseconds. It is 0 when there is no
     * player.
     */
    override val duration: Int
        get() = exoPlayer?.duration?.let { TimeUtil.toSeconds(it) } ?: 0

    override val mediaSession: MediaSessionCompat?
        get() = mediaSessionManager.mediaSession

    override val isMediaSessionPlaying: Boolean
        get() = mediaSessionManager.isPlaying()

    override val isPlaying: Boolean
        get() = exoPlayer?.isPlaying ?: false

    override fun mute(muted: Boolean) {
        // Muting sets the volume to 0 and unmuting restores full volume, 1. Any volume in between
        // is not kept.
        exoPlayer?.volume = if (muted) 0F else 1F
    }

    override fun onPause() {
        // The media session is told whether the player is playing. It receives null once the
        // player has been released.
        mediaSessionManager.onPause(exoPlayer?.isPlaying)
    }

    override fun onResume() {
        mediaSessionManager.onResume()
    }

    override fun onStop() {
        mediaSessionManager.onStop()
    }

    /**
     * Does nothing after release(). A position of 0 or more seeks first. For example, prepare(90)
     * seeks to 90000 ms, and setMediaSource then keeps that position because resetPosition is
     * false.
     */
    override fun prepare(positionSeconds: Int) {
        exoPlayer?.run {
            state = IFtvVideoPlayer.State.PREPARING
            listener.onPlaybackStateChanged(state)
            if (positionSeconds >= 0) seekTo(positionSeconds * 1000L)
            videoSource?.let {
                // Only -1 resets to the default position, which is the live edge for live streams.
                // Other negative values neither seek nor reset.
                setMediaSource(it, positionSeconds == -1)
                prepare()
            }
        }
    }

    /**
     * Listeners are removed before release so that no callbacks reach the IFtvVideoPlayer listener
     * during teardown. Setting the fields to null turns the remaining public methods into no-ops.
     */
    override fun release() {
        exoPlayer?.removeListener(playerListener)
        exoPlayer?.removeAnalyticsListener(eventLogger)
        p2pManager?.closeP2pClient()
        exoPlayer?.release()
        exoPlayer = null
        videoSource = null
        mediaDataSourceFactory = null

        trackSelector.release()
        mediaSessionManager.release()
    }

    override fun seekTo(seconds: Int) {
        // The multiplication is done in Long. For example, 3000000 s gives 3000000000 ms, which
        // would overflow an Int.
        exoPlayer?.seekTo(seconds * 1000L)
    }

    /**
     * Returns the format actually selected, which can be null when no match was found.
     */
    override fun setAudioTrack(trackFormat: TrackFormat?) =
        checkAndSelectTrack(TrackType.AUDIO, trackFormat)

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        exoPlayer?.playWhenReady = playWhenReady
    }

    override fun setSpeed(speed: Float) {
        // The speed is passed as the only PlaybackParameters argument.
        exoPlayer?.playbackParameters = PlaybackParameters(speed)
    }

    override fun setSubtitleTrack(trackFormat: TrackFormat?) =
        checkAndSelectTrack(TrackType.SUBTITLE, trackFormat)

    override fun setSurface(surfaceRenderer: SurfaceRenderer?) {
        // A SurfaceView takes precedence over a TextureView. With neither, the video output is
        // cleared.
        when {
            surfaceRenderer?.surfaceView != null -> {
                exoPlayer?.setVideoSurfaceHolder(surfaceRenderer.surfaceView?.holder)
            }
            surfaceRenderer?.textureView !=  null -> {
                surfaceRenderer.textureView?.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                    override fun onSurfaceTextureAvailable(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int,
                    ) {
                    }

                    override fun onSurfaceTextureSizeChanged(
                        surface: SurfaceTexture,
                        width: Int,
                        height: Int,
                    ) {
                    }

                    // Detaches the view from the player and releases the texture itself. Returning
                    // true signals that the texture must not be used afterwards.
                    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                        exoPlayer?.clearVideoTextureView(surfaceRenderer.textureView)
                        surface.release()
                        return true
                    }

                    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
                    }
                }
                exoPlayer?.setVideoTextureView(surfaceRenderer.textureView)
            }
            else -> exoPlayer?.setVideoSurface(null)
        }
    }

    /**
     * Picks the video track for the requested quality among the handled video tracks, taking Wi-Fi
     * connectivity into account.
     */
    override fun setVideoQuality(quality: QualityUtils.Quality) {
        val trackFormats = getTrackFormats(TrackType.VIDEO)
        val trackFormat = QualityUtils.getTrackForQuality(quality, trackFormats, NetworkUtil.isWifiConnected(context))
        // When no track fits, the saved preference reverts to AUTOMATIC, and the null then passed
        // below clears the video override so adaptive selection resumes.
        if (trackFormat == null) UserPrefsUtils.saveSelectedVideoQuality(context, QualityUtils.Quality.AUTOMATIC)

        checkAndSelectTrack(TrackType.VIDEO, trackFormat)
    }

    override fun setVideoTrack(format: TrackFormat?) {
        checkAndSelectTrack(TrackType.VIDEO, format)
    }

    override fun stop() {
        exoPlayer?.stop()
    }

    /**
     * Declared before the init block, so it is already constructed when init registers it.
     */
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            state = getFTVPlayerState(playbackState)
            listener.onPlaybackStateChanged(state)
        }

        override fun onPlayerError(error: PlaybackException) {
            var error: Exception? = error
            // Only these two playback errors trigger a live relaunch. Every other error goes
            // straight to the listener.
            if (error is ExoPlaybackException && (error.isBehindLiveWindow() || error.isIndexOutOfBounds())) {
                error = retryPlaybackOnLiveException()

                // If no error, return
                if (error == null) return
            }
            listener.onError(error ?: return)
        }

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // While the app is in the background, any attempt to start playing is reverted. The
            // resulting false change comes back through this callback and is then forwarded.
            if (listener.isInBackground() && playWhenReady) {
                setPlayWhenReady(false)
            } else {
                listener.onPlayWhenReadyChanged(playWhenReady, reason)
                // Losing audio focus is reported separately, after the general play/pause change.
                if (!playWhenReady && reason == Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS) {
                    listener.onAudioFocusLost()
                }
            }
        }

        // Live detection follows the manifest. HLS is live while its media playlist has no end
        // tag, DASH is live when dynamic, and any other manifest, or none, is treated as not live.
        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            exoPlayer?.currentManifest?.let { manifest ->
                when (manifest) {
                    is HlsManifest -> {
                        isPlayingLiveManifest = !manifest.mediaPlaylist.hasEndTag
                    }
                    is DashManifest -> {
                        isPlayingLiveManifest = manifest.dynamic
                    }
                    else -> {
                        isPlayingLiveManifest = false
                    }
                }
            } ?: run {
                isPlayingLiveManifest = false
            }
        }

        // Used to retrieve text/audio tracks which can be announced later
        override fun onTracksChanged(tracksInfo: Tracks) {
            // Video tracks are reported on every change. Audio and subtitle handling runs only
            // when accessibility is enabled.
            val videoTrackFormats = getTrackFormats(TrackType.VIDEO)
            listener.onVideoTracksDetected(videoTrackFormats)

            if (attrs.accessibilityEnabled) {
                val audioTrackFormats = getTrackFormats(TrackType.AUDIO)
                val textTrackFormats = getTrackFormats(TrackType.SUBTITLE)

                if (listener.shouldLoadUserPrefs()) {
                    // Saved preferences are applied before the track lists are announced, so the
                    // listener receives them after the selection has been updated.
                    loadUserPrefs()
                }

                listener.onAudioAndSubtitleTracksDetected(textTrackFormats, audioTrackFormats)
            }
        }

        override fun onRenderedFirstFrame() {
            super.onRenderedFirstFrame()
            listener.onRenderedFirstFrame()
        }

        override fun onCues(cues: List<Cue>) {
            listener.onCuesUpdated(cues)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            listener.onVideoSizeChanged(videoSize.width, videoSize.height, videoSize.pixelWidthHeightRatio)
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int,
        ) {
            // Only seeks and seek adjustments are reported. Discontinuities from period
            // transitions or auto-advance are ignored.
            if (reason == Player.DISCONTINUITY_REASON_SEEK ||
                reason == Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT
            ) {
                listener.onSeekDiscontinuity()
            }
        }
    }

    init {
        // Do not handle audio focus on TV devices
        val handleAudioFocus = !DeviceUtil.isTVDevice(context)

        // The track selector passed to the constructor is shared with the player. The P2P load
        // control is used when P2P is active.
        exoPlayer = ExoPlayer.Builder(context)
            .setBandwidthMeter(bandwidthMeter)
            .setUsePlatformDiagnostics(false)
            .setAudioAttributes(AudioAttributes.DEFAULT, handleAudioFocus)
            .setTrackSelector(trackSelector)
            .setLoadControl(p2pManager?.customLoadControl ?: DefaultLoadControl())
            .build()

        // Without a running P2P client (or on its not-activated path) the URL stays the video's own.
        exoPlayer?.let { player ->
            try {
                // A failure to start P2P is only logged, so playback continues on the URL chosen
                // below.
                p2pManager?.initP2pClient(ftvVideo, player)
            } catch (e: Exception) {
                Log.w(LOG_TAG, "P2P client not started", e)
            }
        }
        // The P2P manifest URL replaces the video's own URL whenever the manager provides one.
        val mediaUri = Uri.parse(p2pManager?.newManifestUrl ?: ftvVideo.media?.url)
        // If building the source fails, the P2P client and the player are released before the
        // exception leaves the constructor.
        videoSource = try {
            buildMediaSource(mediaUri)
        } catch (e: Exception) {
            p2pManager?.closeP2pClient()
            exoPlayer?.release()
            throw e
        }
        // The media session is initialised before the listeners are attached, and all of this
        // happens before any prepare() call.
        initMediaSession()

        exoPlayer?.addListener(playerListener)
        exoPlayer?.addAnalyticsListener(eventLogger)

        NetworkUtil.enabledDefaultCookieManager()
    }

    companion object {
        /**
         * Tag for warnings logged on P2P start failure and live retries.
         */
        private val LOG_TAG = FtvExoPlayer::class.java.simpleName
    }
}
