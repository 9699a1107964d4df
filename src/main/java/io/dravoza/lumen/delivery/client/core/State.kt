/*
 * LOADING, RUNNING and TERMINATED, plus six reasons why the client is disabled or has failed.
 */
package io.dravoza.lumen.delivery.client.core

/**
 * Client state reported by [LumenDnaLegacyStatsInterface.fetchStats].
 */
enum class State {
    LOADING,
    RUNNING,
    DISABLED_BY_BYPASS,
    DISABLED_BY_ACTIVATION_RATIO,
    USAGE_QUOTA_REACHED,
    INVALID_DRAVOZA_KEY,
    LOADING_FAILED,
    ACTIVATION_FAILED,
    TERMINATED,
}
