/*
 * Three triggers, each reporting the label held in its value.
 */
package fr.telrobex.kids.tracker.api.model.tracking.interaction

/**
 * What asked for the parental gate.
 */
enum class ParentalControlTrigger(val value: String) {
    Settings("profil"),
    TimerEnd("fin_minuteur"),
    Vox("vox")
}
