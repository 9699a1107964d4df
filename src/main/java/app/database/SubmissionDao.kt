package app.database

/**
 * The store of feedback submissions that [app.feedback.SubmissionHandler] writes through;
 * [DatabaseHolder] implements it over SQLite. Its callers call no member of it yet.
 */
interface SubmissionDao
