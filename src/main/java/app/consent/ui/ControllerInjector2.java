/*
 * Stores a vendor detail view model in ModelDetailFragment's model field, with no checks.
 */
package app.consent.ui;

public final class ControllerInjector2 {
    public static void setController(ModelDetailFragment instance, VendorDetailViewModel controller) {
        instance.model = controller;
    }
}
