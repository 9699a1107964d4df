/*
 * Sorts a raw link by its scheme prefix into a Deeplink, with the text after the prefix as path
 * and the full string as uri.
 */
package app.deeplink2

object DeeplinkParser {

    fun parse(link: String): Deeplink? {
        // Anything matching neither prefix, including an empty string, yields null.
        val deeplink = when {
            link.startsWith("kidsapp://") -> {
                link.removePrefix("kidsapp://")
                    .let {
                        Deeplink.OkooDeeplink(it, link)
                    }
            }

            link.startsWith("https://kids.example/") -> {
                link.removePrefix("https://kids.example/")
                    .let {
                        Deeplink.HttpDeeplink(it, link)
                    }
            }

            else -> null
        }
        return deeplink
    }
}
