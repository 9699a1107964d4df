package io.dravoza.lumen.delivery.client.core.internal.utils

/**
 * Part of the SDK a log line belongs to; printed in the line.
 */
enum class LogScope {
    MISC,
}
