package app.sport

/**
 * Texts of the sport screen (ResourcesFactory.localizationProvider). The tree reads none yet.
 */
interface SportResources
