/*
 * Names the vendors passed to getVendorConsent for per-vendor consent status.
 */
package consent3

enum class Vendor2 {
    Adjust,
    Airship,
    Piano,
    Estat,
    Youbora,
    BridaDor,
    SolraRen,
}
