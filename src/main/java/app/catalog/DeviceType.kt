/*
 * Enumerates two device kinds, Mobile and Tv, with no extra data.
 */
package app.catalog

enum class DeviceType {
    Mobile, Tv
}
