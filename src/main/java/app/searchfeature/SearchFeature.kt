package app.searchfeature

/**
 * The search feature handed out by search2.SearchModule (its SearchController). Callers only hold
 * it; the tree reads no member of it.
 */
interface SearchFeature
