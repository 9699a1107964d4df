/*
 * Writes a DeviceStorageDetails into disclosuresModel and a VendorDetailViewModel into model on a
 * DeviceStorageDisclosuresFragment, storing each argument as given without checks.
 */
package app.consent.ui;

public final class ControllerInjector {

  public static void setDisclosuresModel(DeviceStorageDisclosuresFragment instance,
      DeviceStorageDetails purposesViewModel) {
    instance.disclosuresModel = purposesViewModel;
  }

  public static void setModel(DeviceStorageDisclosuresFragment instance,
      VendorDetailViewModel vendorDetailViewModel) {
    instance.model = vendorDetailViewModel;
  }
}
