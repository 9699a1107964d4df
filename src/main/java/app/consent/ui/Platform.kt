package app.consent.ui

/**
 * CTV / Mobile differentiation handling
 */
enum class Platform {
    Mobile,
    ConnectedTv
}
