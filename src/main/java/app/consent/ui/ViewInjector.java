/*
 * Sets disclosuresModel to a DeviceStorageDetails and viewModel to a VendorDetailViewModel on a
 * VendorDetailDialog, storing each argument unchecked.
 */
package app.consent.ui;

public final class ViewInjector {

  public static void setDisclosuresModel(VendorDetailDialog instance, DeviceStorageDetails purposesViewModel) {
    instance.disclosuresModel = purposesViewModel;
  }

  public static void setViewModel(VendorDetailDialog instance, VendorDetailViewModel vendorDetailViewModel) {
    instance.viewModel = vendorDetailViewModel;
  }
}
