/*
 * Prepares one offline download as background work: it resolves a video from its id through the
 * scheduler, fetches an offline license when needed, checks free storage and hands a download
 * request to the download service. The tracker entry for the id moves from STARTED to PREPARED on
 * success. Any error other than cancellation sets it to FAILED at the PREPARATION step, and the
 * error is then also reported through tracking and the notification manager. The foreground
 * notification reads the ftvVideo field and falls back to an empty title and id when it is null.
 */
package fr.telrobex.player.offline.work

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.OfflineLicenseHelper
import com.google.android.exoplayer2.offline.DownloadService
import com.google.gson.Gson
import fr.telrobex.player.core.error.FtvPlayerError
import fr.telrobex.player.core.init.FtvVideo
import fr.telrobex.player.core.scheduler.DefaultSchedulerFactory
import fr.telrobex.player.core.scheduler.Scheduler
import fr.telrobex.player.core.scheduler.Workflow
import fr.telrobex.player.offline.FtvOffline
import fr.telrobex.player.offline.FtvOfflineManagerImpl
import fr.telrobex.player.offline.FtvOfflineQuality
import fr.telrobex.player.offline.R
import fr.telrobex.player.offline.config.FtvOfflineOptions
import fr.telrobex.player.offline.database.FtvOfflineDownloadTracker
import fr.telrobex.player.offline.exception.FtvOfflineException
import fr.telrobex.player.offline.exo.FtvDownloadService
import fr.telrobex.player.offline.exo.FtvDownloaderData
import fr.telrobex.player.offline.model.FtvOfflineState
import fr.telrobex.player.offline.notification.build
import fr.telrobex.player.offline.utils.DataUtil
import fr.telrobex.player.offline.utils.FtvDownloadHelper
import fr.telrobex.player.offline.utils.OfflineUtil
import fr.telrobex.player.tracking.tracker.FtvPlayerTrackEvent
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import licensing.LicenseRequestSource
import drmtoken.AssetConfiguration
import drmtoken.AssetDrmCallback
import drmtoken.DrmUuids

class FtvOfflineWorker(
	private val context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

	private var ftvVideo: FtvVideo? = null

	/**
	 * Built by casting the manager from FtvOffline.with to FtvOfflineManagerImpl, so constructing
	 * the worker throws ClassCastException if any other implementation is returned.
	 */
	private val downloadTracker: FtvOfflineDownloadTracker =
		(FtvOffline.with(context) as FtvOfflineManagerImpl).downloadTracker

	/**
	 * Uses the first non-null of the custom URL, the video image and the work image. With
	 * customImageUrl null and imageUrl set, imageUrl is loaded, and when all three are null no
	 * image is loaded.
	 */
	private fun getBitmap(customImageUrl: String?, ftvVideo: FtvVideo): Bitmap? {
		return try {
			(customImageUrl ?: ftvVideo.imageUrl ?: ftvVideo.infoOeuvre?.image)?.let {
				FtvOffline.with(context).getNotificationImage(
					it
				)
			}
		} catch (e: Exception) {
			// A failed image load gives no image instead of failing the caller, so notifications
			// still go out without one.
			null
		}
	}

	override suspend fun getForegroundInfo(): ForegroundInfo {
		val notification = NotificationManagerCompat.from(context).build(
			context,
			R.drawable.ftv_player_ic_download,
			ftvVideo?.title ?: "",
			context.getString(R.string.ftv_offline_notification_downloading)
		)
		return ForegroundInfo(
			OfflineUtil.buildNotificationId(ftvVideo?.value ?: ""),
			notification
		)
	}

	override suspend fun doWork(): Result {
		val scheduler = DefaultSchedulerFactory().createScheduler(context)
		var video: FtvVideo? = null
		// This runs before the try block, so a missing id throws out of doWork and no FAILED state
		// is recorded.
		val videoId: String = inputData.getString("key_extra_video_id")!!
		// The quality arrives as an enum ordinal. A missing key gives 0, the first constant, and
		// an ordinal out of range throws.
		val quality =
			FtvOfflineQuality.values()[inputData.getInt("key_quality", 0)]
		val imageUrl = inputData.getString("key_image_url")
		try {
			downloadTracker.put(videoId, FtvOfflineState.STARTED)
			Log.v("FtvOffline", "DownloadTask doInBackground - videoId: $videoId")
			val result = withContext(Dispatchers.IO) {
				scheduler.execute(FtvVideo.createDownloadFromId(videoId), null)
			}
			when (result) {
				is Scheduler.Result.Error -> {
					throw FtvOfflineException(
						result.exception.error ?: FtvPlayerError.UnknowError,
						result.exception
					)
				}
				else -> {
					// Every result that is not an Error is cast to Success.
					video = (result as Scheduler.Result.Success).video
				}
			}
			(FtvOffline.with(context) as FtvOfflineManagerImpl).pianoTracker?.init(video)
			val infoOeuvre = video.infoOeuvre!!
			// The broadcast date is cleared before the work is serialised, so the stored JSON
			// carries no broadcasted_at.
			infoOeuvre.meta?.broadcasted_at = null
			// This second STARTED write adds the media URI and the JSON now that the video is
			// resolved.
			downloadTracker.put(videoId, FtvOfflineState.STARTED, uri = video.media?.url, json = Gson().toJson(infoOeuvre))
			var offlineLicenseKeySetId: ByteArray? = null
			// A license is fetched only for the token workflow. Otherwise offlineLicenseKeySetId
			// stays null and is stored as null.
			if (infoOeuvre.video?.workflow == Workflow.WORKFLOW_TOKEN_VUALTO.value) {
				var offlineLicenseHelper: OfflineLicenseHelper? = null
				try {
					val format =
						FtvDownloadHelper.getFormatWithDrmInitData(context, video.media!!.url!!)
					val assetConfiguration =
						AssetConfiguration.Builder()
							.setToken(video.media?.token)
							.setDataSourceFactory(
								LicenseRequestSource(
									URL(video.media?.url)
								)
							)
							.build()
					val drmCallback = AssetDrmCallback(assetConfiguration)
					val drmSessionManager = DefaultDrmSessionManager.Builder()
						.setUuidAndExoMediaDrmProvider(DrmUuids.widevineUuid, FrameworkMediaDrm.DEFAULT_PROVIDER)
						.build(drmCallback)
					offlineLicenseHelper = OfflineLicenseHelper(
						drmSessionManager,
						DrmSessionEventListener.EventDispatcher()
					)
					// The returned key set id is kept so it can be stored with the PREPARED entry.
					offlineLicenseKeySetId = offlineLicenseHelper.downloadLicense(format!!)

				} catch (e: MalformedURLException) {
					// A malformed media URL maps to DrmKIDGenerationError, and any other failure
					// here maps to DrmAssetsGenerationError.
					throw FtvOfflineException(FtvPlayerError.DrmKIDGenerationError, e)
				} catch (e: Exception) {
					throw FtvOfflineException(FtvPlayerError.DrmAssetsGenerationError, e)
				} finally {
					// The helper is released whether or not the license download succeeded.
					if (offlineLicenseHelper != null) {
						offlineLicenseHelper.release()
					}
				}
			}
			val title = video.title ?: video.infoOeuvre?.title
			val bitmap = getBitmap(imageUrl, video)
			val requestBuilder = FtvDownloadHelper.buildRequestBundle(
				context,
				videoId,
				Uri.parse(video.media!!.url),
				DataUtil.convertToBytes(
					FtvDownloaderData(
						video!!, FtvOfflineOptions(quality), title, if (bitmap == null) null else DataUtil.toByteArray(
							bitmap
						)
					)
				)!!,
				quality,
				video.infoOeuvre?.offline
			)
			//check size
			if (OfflineUtil.getDownloadedFileSize(requestBuilder.bitrateSum, video.infoOeuvre?.realDuration) > OfflineUtil.getAvailableMemorySize(context)) {
				// The size is estimated from the summed bitrates and the work duration. If it
				// exceeds available storage, the work fails before any request reaches the
				// service.
				throw FtvOfflineException(FtvPlayerError.OfflineNoSpaceError)
			}
			val downloadRequest = requestBuilder.request
			// PREPARED stores the stream keys, zero progress, the license key set and the
			// expiration date alongside the URI and JSON.
			downloadTracker.put(videoId, FtvOfflineState.PREPARED, uri = video.media?.url, json = Gson().toJson(infoOeuvre), trackKeys = downloadRequest.streamKeys, progress = 0, licenseKey = offlineLicenseKeySetId, expirationDate = video.media?.expirationDate)
			// The last argument starts the service without requesting foreground mode.
			DownloadService.sendAddDownload(
				context,
				FtvDownloadService::class.java,
				downloadRequest,
				false
			)
			// Success means the request was handed to the service, not that the download has
			// finished.
			return Result.success()
		} catch (e: Exception) {
			// Cancellation is rethrown so the coroutine ends as cancelled instead of being
			// recorded as a failure.
			if (e is CancellationException) throw e
			// If the scheduler failed, video is still null, so the video stored by the tracker is
			// tried instead.
			video = video ?: downloadTracker.getItem(videoId)?.video
			video?.let { it ->
				var exception: FtvOfflineException = e as? FtvOfflineException ?: FtvOfflineException(FtvPlayerError.OfflineDownloadError, e)
				// The failure is stored under the video's own value. Exceptions that are not
				// already FtvOfflineException are wrapped as OfflineDownloadError.
				downloadTracker.put(it.value, FtvOfflineState.FAILED(exception, FtvOfflineState.FailureStep.PREPARATION))
				(FtvOffline.with(context) as FtvOfflineManagerImpl).pianoTracker?.invoke(
					FtvPlayerTrackEvent.DownloadErrorEvent(exception.errorCode).apply {
						this.video = it
						position = 0
					})

				val notificationManager = FtvOffline.with(context).notificationManager
				notificationManager.onDownloadError(
					it.value,
					it.infoOeuvre?.title,
					getBitmap(imageUrl, it)
				)
				return Result.failure()
			}
			// With no video available, the failure is stored under the input id and the
			// notification has no title or image.
			downloadTracker.put(videoId, FtvOfflineState.FAILED(e as? FtvOfflineException ?: FtvOfflineException(FtvPlayerError.OfflineDownloadError, e), FtvOfflineState.FailureStep.PREPARATION))
			FtvOffline.with(context).notificationManager.onDownloadError(videoId, null, null)
		}
		// This is reached only when no video could be found in the catch block. The work then ends
		// as failure.
		return Result.failure()
	}
}
