/*
 * Holds two fixed int identifiers as public static final constants.
 */
package app.consent.ui;

public final class ImageResourceIds {

    public static final int primaryImageId = 2131230959;

    public static final int secondaryImageId = 2131230960;
}
