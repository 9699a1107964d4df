package app.utils

fun handleAssetUri(
    uri: String,
    then: (String) -> Unit,
    orElse: (String) -> Unit,
) {
    if (isAssetUri(uri)) {
        then(uri.removePrefix("asset:///"))
    } else {
        orElse(uri)
    }
}

fun isAssetUri(uri: String): Boolean = uri.startsWith("asset:///")
