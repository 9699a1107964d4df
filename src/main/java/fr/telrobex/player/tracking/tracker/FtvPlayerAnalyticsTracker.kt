package fr.telrobex.player.tracking.tracker

/**
 * 300000 ms is 5 minutes (5 × 60 × 1000).
 */
const val PAUSE_DURATION_BEFORE_SESSION_STOPPED_MS = 300000L // If the player stays in pause too long, we stop the current session.
