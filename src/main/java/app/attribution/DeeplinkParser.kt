package app.attribution

import android.net.UrlQuerySanitizer

internal fun parseDeeplink(
    deeplink: String,
    urlQuerySanitizer: UrlQuerySanitizer = UrlQuerySanitizer(),
): Map<String, String> {
    // Without this, the sanitizer ignores parameters not registered beforehand, and no at_ key
    // would be found.
    urlQuerySanitizer.apply {
        setAllowUnregisteredParamaters(true)
        parseUrl(deeplink)
    }
    // An xtor parameter takes precedence. When it is present, at_ parameters are ignored entirely.
    if (urlQuerySanitizer.hasXtor()) {
        return urlQuerySanitizer.parseXtorParams()
    }
    return urlQuerySanitizer.extractAttributionParams()
}

private fun UrlQuerySanitizer.extractAttributionParams(): Map<String, String> {
    // Only non-blank at_ parameters with non-blank values are kept.
    val filteredValues = parameterList
        .filterNot { it.mParameter.isNullOrBlank() }
        .filterNot { it.mValue.isNullOrBlank() }
        .filter { it.mParameter.startsWith("at_") }

    // With duplicate keys, associate keeps the last value. Example: at_campaign=x becomes
    // src_campaign to x.
    return filteredValues.associate {
        it.mParameter.toSourceKey() to it.mValue
    }
}

/**
 * Example: xtor "AL-108-[android]-[home]" gives platform "android" and source "home", emitted
 * under the src_ keys. A platform that matches no Platform name is left out.
 */
private fun UrlQuerySanitizer.parseXtorParams(): Map<String, String> =
    splitXtor(getValue("xtor"))
        .let { (platform, source) ->
            buildParams(platform, source, AttributionFilter.OUT)
        }

// Strips the prefix and brackets, then takes the first and last '-'-separated parts.
internal fun splitXtor(deeplink: String): Pair<String, String> =
    deeplink.removePrefix(XTOR_KEYLINK_PREFIX)
        .filterNot { it == '[' || it == ']' }
        .split('-')
        .let { Pair(it.first(), it.last()) }

private fun String.toSourceKey(): String = replace("at_", "src_")

private fun UrlQuerySanitizer.hasXtor(): Boolean = getValue("xtor") != null

private const val XTOR_KEYLINK_PREFIX = "AL-108-"
