package extensions

import android.os.Bundle

/** The bundle's entries as a map, so two bundles can be compared by content. */
@Suppress("DEPRECATION")
val Bundle.wrapped: Map<String, Any?>
    get() = keySet().associateWith { get(it) }
