package fr.telrobex.player.webservice.model.gateway

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Analytics configuration returned by gateway.
 */
@Parcelize
data class Analytics(
    @SerializedName("isTrackingEnabled")
    val isTrackingEnabled: Boolean,
    @SerializedName("idSite")
    val idSite: Int?,
    @SerializedName("variant")
    val variant: String?,
    @SerializedName("generalPlacement")
    val generalPlacement: String?,
    @SerializedName("detailPlacement")
    val detailPlacement: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("server")
    val server: String?,
    @SerializedName("diffusionDate")
    val diffusionDate: String?,
    @SerializedName("programName")
    val programName: String?,
    @SerializedName("videoTitle")
    val videoTitle: String?,
    @SerializedName("season")
    val season: Int?,
    @SerializedName("videoType")
    val videoType: String?,
    @SerializedName("videoCategory")
    val videoCategory: String?,
    @SerializedName("videoSubCategory")
    val videoSubCategory: String?
) : Parcelable
