/*
 * Two encoding choices, URI or Base64, with no behavior of their own.
 */
package app.encoding

enum class EncodingType {
    URI, BASE64
}
