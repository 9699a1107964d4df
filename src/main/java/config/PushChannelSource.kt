/*
 * A null result means no channel id is available yet.
 */
package config

/**
 * Gives the push channel id of this installation, null while there is none.
 */
interface PushChannelSource {
    fun getChannelId(): String?
}
