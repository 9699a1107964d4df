package app.consent.ui

/** Id of an IAB purpose or special purpose, as the vendor-list JSON keys them. */
typealias PurposeId = String

/** Id of an IAB feature or special feature, as the vendor-list JSON keys them. */
typealias FeatureId = String
