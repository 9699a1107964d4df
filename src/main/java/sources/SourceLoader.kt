package sources

private const val ASSET_SCHEME = "asset:///"

/**
 * A media source is either a bundled asset ("asset:///path", handed to [fromAsset] as "path") or
 * a file path ([fromFile]).
 */
fun loadSource(source: String, fromAsset: (String) -> Unit, fromFile: () -> Unit) {
    if (source.startsWith(ASSET_SCHEME)) fromAsset(source.removePrefix(ASSET_SCHEME)) else fromFile()
}
