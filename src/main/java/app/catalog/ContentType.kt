/*
 * Lists content kinds, each carrying its lowercase string form.
 */
package app.catalog

enum class ContentType(val type: String) {
    PROGRAM("program"),
    COLLECTION("collection")
}
