/*
 * Writes the given VendorDetailViewModel into a ConsentNoticeFragment's model field.
 */
package app.consent.ui;

public final class ConfigFieldSetter {

    public static void setConfig(ConsentNoticeFragment fragment, VendorDetailViewModel viewModel) {
        fragment.model = viewModel;
    }
}
