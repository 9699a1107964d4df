/*
 * Groups the device maker, model, OS name and OS version as strings compared by value.
 */
package app.catalog

data class DeviceIdentification(
    val manufacturerName: String,
    val modelName: String,
    val osName: String,
    val osVersion: String
)
