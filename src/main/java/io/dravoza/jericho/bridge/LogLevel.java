/*
 * Package-private enumeration of log levels, ordered from LOG_TRACE to LOG_OFF.
 */
package io.dravoza.jericho.bridge;

enum LogLevel {
    LOG_TRACE,
    LOG_DEBUG,
    LOG_INFO,
    LOG_WARNING,
    LOG_ERROR,
    LOG_CRITICAL,
    LOG_OFF
}
