/*
 * Static helpers that write a theme provider, a UI provider or a view model directly into a
 * DeviceStorageDisclosureFragment's fields, replacing whatever value was there.
 */
package app.consent.ui;

public final class ComponentFieldSetters {

    public static void setThemeProvider(DeviceStorageDisclosureFragment fragment, ButtonStyleResolver opt) {
        fragment.themeProvider = opt;
    }

    public static void setUiProvider(DeviceStorageDisclosureFragment fragment, UiProvider opt) {
        fragment.uiProvider = opt;
    }

    public static void setModel(DeviceStorageDisclosureFragment fragment, DisclosuresViewModel viewModel) {
        fragment.model = viewModel;
    }
}
