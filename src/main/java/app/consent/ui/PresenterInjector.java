/*
 * Stores a vendor detail view model in a TvVendorDataFragment's model field, with no checks.
 */
package app.consent.ui;

public final class PresenterInjector {
    public static void setPresenter(TvVendorDataFragment instance, VendorDetailViewModel presenter) {
        instance.model = presenter;
    }
}
