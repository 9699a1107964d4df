package splash

/**
 * Resolved asset URL-dən deterministik [id] hesablayır; eyni URL hər dəfə eyni [id]-ni verir.
 */
fun computeAssetId(resolvedAssetUrl: String): Int = hashAssetUrl(resolvedAssetUrl)

/**
 * String.hashCode gives the same value for the same text on every run, but distinct URLs can
 * collide and share an id.
 */
private fun hashAssetUrl(resolvedAssetUrl: String): Int = resolvedAssetUrl.hashCode()
