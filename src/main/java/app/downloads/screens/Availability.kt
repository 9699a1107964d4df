/*
 * Three values, so a state the device doesn't report stays separate from Disabled.
 */
package app.downloads.screens

/** A setting of the device that can be on, off or not told (the night mode of the configuration). */
enum class Availability {
    Enabled,
    Disabled,
    Undefined,
}
