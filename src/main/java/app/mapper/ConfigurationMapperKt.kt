/*
 * Converts the stored configuration model into the in-app AppConfiguration and back, one field at
 * a time. The back-end environment enum is translated in each direction by an exhaustive when, so
 * a round trip writes all five fields back unchanged.
 */
package app.mapper

import app.domain.AppConfiguration
import app.domain.Environment
import fr.telrobex.kids.data.local.internal.model.SerializableBoConfiguration
import fr.telrobex.kids.data.local.internal.model.SerializableConfiguration

/**
 * This when has no else branch, so adding a constant to SerializableBoConfiguration stops
 * compiling until it is mapped here and in toSerializableBoConfiguration.
 */
fun SerializableBoConfiguration.toBoEnvironment() =
    when (this) {
        SerializableBoConfiguration.PROD -> Environment.PROD
        SerializableBoConfiguration.PREPROD -> Environment.PREPROD
    }

/**
 * The stored flag canAccessDebugMenu becomes isDevelopmentBuild here, and
 * toSerializableConfiguration writes it back under the stored name.
 */
fun SerializableConfiguration.toConfiguration() =
    AppConfiguration(
        boConfiguration = boConfiguration.toBoEnvironment(),
        activateShortTimings = activateShortTimings,
        isDevelopmentBuild = canAccessDebugMenu,
        isTrackingPreProd = isTrackingPreProd,
        expireFullSeenVideos = expireFullSeenVideos
    )

fun Environment.toSerializableBoConfiguration() =
    when (this) {
        Environment.PROD -> SerializableBoConfiguration.PROD
        Environment.PREPROD -> SerializableBoConfiguration.PREPROD
    }

fun AppConfiguration.toSerializableConfiguration() =
    SerializableConfiguration(
        boConfiguration = boConfiguration.toSerializableBoConfiguration(),
        activateShortTimings = activateShortTimings,
        canAccessDebugMenu = isDevelopmentBuild,
        expireFullSeenVideos = expireFullSeenVideos,
        isTrackingPreProd = isTrackingPreProd
    )
