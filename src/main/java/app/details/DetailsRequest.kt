package app.details

/** What [app.navigation.Navigator.showDetails] is asked to show; its callers read no member of it yet. */
class DetailsRequest
