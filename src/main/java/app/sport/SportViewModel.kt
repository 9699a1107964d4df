package app.sport

/**
 * The sport screen's presenter, asked of ViewModelFactory. No screen of the tree shows it and no
 * caller reads a member of it.
 */
interface SportViewModel
