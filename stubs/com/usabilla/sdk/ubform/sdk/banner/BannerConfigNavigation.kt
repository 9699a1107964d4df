// Stand-in for the Usabilla feedback SDK (com.usabilla.sdk:ubform): not served by the registry.
package com.usabilla.sdk.ubform.sdk.banner

/** The navigation buttons of a campaign banner; no member of it is called. */
class BannerConfigNavigation
