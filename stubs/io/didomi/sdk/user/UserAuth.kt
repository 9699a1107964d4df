// Stand-in for the Didomi SDK's io.didomi.sdk.user.UserAuthWithHashParams / UserAuthWithEncryptionParams: not served by the registry.
// The organisation user ids the app may pass; they are the project's own KeyInfo.
package io.didomi.sdk.user

import app.consent.ui.KeyInfo

data class UserAuthWithHashParams(
    override val id: String,
    override val algorithm: String,
    override val secretId: String,
    val digest: String,
    val salt: String? = null,
    override val expiration: Long? = null,
) : KeyInfo

data class UserAuthWithEncryptionParams(
    override val id: String,
    override val algorithm: String,
    override val secretId: String,
    val initializationVector: String,
    override val expiration: Long? = null,
) : KeyInfo
