/*
 * Declared from least to most tracking, so ordinal order follows that.
 */
package fr.telrobex.kids.tracker.api.model.tracking

/**
 * Consent-driven tracking level of one provider: not decided yet, anonymous only, or full.
 */
enum class TrackingLevel {
    Unset,
    Anonymous,
    Full
}
