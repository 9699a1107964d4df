// Stand-in for androidx.leanback.preference.LeanbackPreferenceFragmentCompat (leanback-preference):
// not served by the registry. A plain PreferenceFragmentCompat, as the real one is underneath.
package androidx.leanback.preference

import androidx.preference.PreferenceFragmentCompat

/**
 * No leanback layout or title view is inflated here, unlike the library's fragment, which inflates
 * its own.
 */
abstract class LeanbackPreferenceFragmentCompat : PreferenceFragmentCompat()
