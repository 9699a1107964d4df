/*
 * Writes the given PurposeListModel into a PurposesFragment's model field.
 */
package app.consent.ui;

public final class FieldSetters {

    public static void setCallback(PurposesFragment fragment, PurposeListModel purposeListModel) {
        fragment.model = purposeListModel;
    }
}
