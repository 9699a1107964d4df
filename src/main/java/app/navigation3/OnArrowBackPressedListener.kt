package app.navigation3

/**
 * NavBarController casts its activity to this type, so that activity must implement it.
 */
interface OnArrowBackPressedListener {
    /**
     * Called when the ArrowBack button is pressed on the top app bar.
     */
    fun onArrowBackPressed()
}
