/*
 * Three-valued level, FULL, RESTRICTED or DENIED, with no behaviour attached.
 */
package auth

enum class AuthLevel {
    FULL, RESTRICTED, DENIED
}
