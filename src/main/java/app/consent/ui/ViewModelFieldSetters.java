/*
 * Writes a UiProvider or a PurposeListModel directly into a PurposesDialogFragment's fields,
 * replacing any earlier value.
 */
package app.consent.ui;

public final class ViewModelFieldSetters {

    public static void setListener(PurposesDialogFragment dialog, UiProvider opt) {
        dialog.uiProvider = opt;
    }

    public static void setCallback(PurposesDialogFragment dialog, PurposeListModel viewModel) {
        dialog.model = viewModel;
    }
}
