// Stand-in for the Didomi SDK's io.didomi.sdk.vendors.ctv.model.TVVendorLegalType: not served by the
// registry. The kinds of a vendor's legal page on the TV vendor screens.
package io.didomi.sdk.vendors.ctv.model

enum class TVVendorLegalType { CONSENT, LEGINT, ADDITIONAL, REQUIRED }
