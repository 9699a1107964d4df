package uiutils

/**
 * Window size class
 */
enum class WindowSize {
    /**
     * Used whenever the width size class is Compact.
     */
    MOBILE,
    TABLET_SMALL, // less than 900dp
    TABLET_LARGE, // 900dp or more
    TV
}
