/*
 * Stores a PurposeListModel in the model field of a PurposeDetailFragment2, unchecked.
 */
package app.consent.ui;

public final class SessionInjector {

  public static void setModel(PurposeDetailFragment2 instance, PurposeListModel purposeListModel) {
    instance.model = purposeListModel;
  }
}
