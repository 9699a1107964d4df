package app.consent.ui

/**
 * Where the notice shows: a bottom sheet or a popup ("notice.position" in didomi_config.json).
 */
fun AppConfiguration.Notice.getNoticeLayout(): AppConfiguration.Notice.Position =
    AppConfiguration.Notice.Position.parse(positionAsString)
