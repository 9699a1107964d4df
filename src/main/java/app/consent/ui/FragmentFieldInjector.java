/*
 * Static setters that assign the two view-model fields of a DataProcessingDetailFragment2
 * directly, without checks.
 */
package app.consent.ui;

public final class FragmentFieldInjector {
  public static void setConsentState(DataProcessingDetailFragment2 instance, AdditionalDataProcessingViewModel value) {
    instance.model = value;
  }

  public static void setPreferences(DataProcessingDetailFragment2 instance, PurposeListModel value) {
    instance.purposesModel = value;
  }
}
