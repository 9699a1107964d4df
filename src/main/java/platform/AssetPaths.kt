package platform

fun assetPath(assetFilename: String) = assetFilename.toSplashScreenPath()

private fun String.toSplashScreenPath(): String = "asset:///splashscreen/$this"
