/*
 * Hashes a string with SHA-256: UTF-8 bytes go through MessageDigest and come back as lowercase
 * hex.
 */
package fr.telrobex.player.util.extensions

import java.security.MessageDigest

// Constante
private const val ALGORITHM_SHA_256 = "SHA-256"

// Fonction de hachage générique
@OptIn(ExperimentalStdlibApi::class)
private fun String.hashString(algorithm: String): String {
    val messageDigest = MessageDigest.getInstance(algorithm)
    val hashBytes = messageDigest.digest(this.toByteArray(Charsets.UTF_8))
    // 32 digest bytes give 64 hex characters.
    return hashBytes.toHexString()
}

// Fonction spécifique pour SHA-256
fun String.toSha256(): String = hashString(ALGORITHM_SHA_256)
