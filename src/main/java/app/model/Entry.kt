package app.model

/** What [KeyedEntry] extends; its users call no member of it yet. */
interface Entry
