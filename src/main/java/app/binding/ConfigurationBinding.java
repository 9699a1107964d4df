/*
 * Binds a configuration screen whose root is a ScrollView, exposing 27 child views as typed public
 * fields: text views, switches, buttons, a spinner and a RecyclerView. inflate creates the tree
 * from the layout and passes its root to bind. bind looks each child up in alphabetical order of
 * field name and stops at the first missing one, reporting it by resource name in a
 * NullPointerException. A returned binding therefore has every field non-null, and bind only finds
 * views, setting nothing on them.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import fr.telrobex.zouzous.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConfigurationBinding implements ViewBinding {
  /**
   * Typed as ScrollView, which is what getRoot returns; bind casts the root to this type only
   * after every child lookup has succeeded.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A spinner shows no entries until the caller gives it an adapter; the binding supplies only the
   * reference.
   */
  @NonNull
  public final AppCompatSpinner boSpinner;

  @NonNull
  public final AppCompatTextView consentResume;

  @NonNull
  public final ConstraintLayout containerView;

  @NonNull
  public final AppCompatTextView currentTimer;

  /**
   * Like the other two SwitchCompat fields, this exposes a checked state the caller reads or
   * listens to; the binding attaches no listener.
   */
  @NonNull
  public final SwitchCompat enableShortTimings;

  @NonNull
  public final AppCompatButton fakeConsumptionsButton;

  @NonNull
  public final SwitchCompat fakeExpirationsSwitch;

  /**
   * A RecyclerView lays out no items until the caller sets both a layout manager and an adapter on
   * it.
   */
  @NonNull
  public final RecyclerView featuresRecyclerView;

  /**
   * bind fills this field from an id named differently from the field (see its lookup), so
   * renaming the view in the layout means updating that lookup, not this name.
   */
  @NonNull
  public final SwitchCompat imageFailModeSwitch;

  @NonNull
  public final AppCompatButton killAppButton;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatButton resetAge;

  @NonNull
  public final AppCompatButton resetConsent;

  @NonNull
  public final AppCompatButton resetOnBoarding;

  /**
   * The section fields, sectionAge through sectionTimings, are all AppCompatTextView and are
   * looked up like any other view; a layout missing one fails bind just as a missing button does.
   */
  @NonNull
  public final AppCompatTextView sectionAge;

  @NonNull
  public final AppCompatTextView sectionBO;

  @NonNull
  public final AppCompatTextView sectionConsent;

  @NonNull
  public final AppCompatTextView sectionDebugInfo;

  @NonNull
  public final AppCompatTextView sectionFakeConsumptions;

  @NonNull
  public final AppCompatTextView sectionFakeExpirations;

  @NonNull
  public final AppCompatTextView sectionFeatures;

  @NonNull
  public final AppCompatTextView sectionImageLoading;

  @NonNull
  public final AppCompatTextView sectionOnBoarding;

  @NonNull
  public final AppCompatTextView sectionTimings;

  @NonNull
  public final AppCompatButton startDownloadErrorsViewer;

  @NonNull
  public final AppCompatButton startLogViewer;

  @NonNull
  public final AppCompatButton viewDebugInfo;

  /**
   * Private, so a binding is only made by bind after every argument has been found. The argument
   * order must match the call in bind exactly, because most parameters share a type and a swap
   * would still compile while binding the wrong view.
   */
  private ConfigurationBinding(@NonNull ScrollView rootView, @NonNull AppCompatSpinner boSpinner,
      @NonNull AppCompatTextView consentResume, @NonNull ConstraintLayout containerView,
      @NonNull AppCompatTextView currentTimer, @NonNull SwitchCompat enableShortTimings,
      @NonNull AppCompatButton fakeConsumptionsButton,
      @NonNull SwitchCompat fakeExpirationsSwitch, @NonNull RecyclerView featuresRecyclerView,
      @NonNull SwitchCompat imageFailModeSwitch, @NonNull AppCompatButton killAppButton,
      @NonNull AppCompatTextView label, @NonNull AppCompatButton resetAge,
      @NonNull AppCompatButton resetConsent, @NonNull AppCompatButton resetOnBoarding,
      @NonNull AppCompatTextView sectionAge, @NonNull AppCompatTextView sectionBO,
      @NonNull AppCompatTextView sectionConsent, @NonNull AppCompatTextView sectionDebugInfo,
      @NonNull AppCompatTextView sectionFakeConsumptions,
      @NonNull AppCompatTextView sectionFakeExpirations, @NonNull AppCompatTextView sectionFeatures,
      @NonNull AppCompatTextView sectionImageLoading, @NonNull AppCompatTextView sectionOnBoarding,
      @NonNull AppCompatTextView sectionTimings, @NonNull AppCompatButton startDownloadErrorsViewer,
      @NonNull AppCompatButton startLogViewer, @NonNull AppCompatButton viewDebugInfo) {
    this.rootView = rootView;
    this.boSpinner = boSpinner;
    this.consentResume = consentResume;
    this.containerView = containerView;
    this.currentTimer = currentTimer;
    this.enableShortTimings = enableShortTimings;
    this.fakeConsumptionsButton = fakeConsumptionsButton;
    this.fakeExpirationsSwitch = fakeExpirationsSwitch;
    this.featuresRecyclerView = featuresRecyclerView;
    this.imageFailModeSwitch = imageFailModeSwitch;
    this.killAppButton = killAppButton;
    this.label = label;
    this.resetAge = resetAge;
    this.resetConsent = resetConsent;
    this.resetOnBoarding = resetOnBoarding;
    this.sectionAge = sectionAge;
    this.sectionBO = sectionBO;
    this.sectionConsent = sectionConsent;
    this.sectionDebugInfo = sectionDebugInfo;
    this.sectionFakeConsumptions = sectionFakeConsumptions;
    this.sectionFakeExpirations = sectionFakeExpirations;
    this.sectionFeatures = sectionFeatures;
    this.sectionImageLoading = sectionImageLoading;
    this.sectionOnBoarding = sectionOnBoarding;
    this.sectionTimings = sectionTimings;
    this.startDownloadErrorsViewer = startDownloadErrorsViewer;
    this.startLogViewer = startLogViewer;
    this.viewDebugInfo = viewDebugInfo;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with attach false so parent only supplies layout parameters, then adds the view once
   * when attachToParent is true; that case requires a non-null parent, or addView throws.
   */
  @NonNull
  public static ConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigurationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // The lookups run in alphabetical order of field name, and only the first missing view in
      // that order is reported; with both label and resetAge absent, the exception names label.
      id = R.id.boSpinner;
      AppCompatSpinner boSpinner = ViewBindings.findChildViewById(rootView, id);
      if (boSpinner == null) {
        break missingId;
      }

      id = R.id.consentResume;
      AppCompatTextView consentResume = ViewBindings.findChildViewById(rootView, id);
      if (consentResume == null) {
        break missingId;
      }

      id = R.id.containerView;
      ConstraintLayout containerView = ViewBindings.findChildViewById(rootView, id);
      if (containerView == null) {
        break missingId;
      }

      id = R.id.currentTimer;
      AppCompatTextView currentTimer = ViewBindings.findChildViewById(rootView, id);
      if (currentTimer == null) {
        break missingId;
      }

      id = R.id.enableShortTimings;
      SwitchCompat enableShortTimings = ViewBindings.findChildViewById(rootView, id);
      if (enableShortTimings == null) {
        break missingId;
      }

      id = R.id.fakeConsumptionsButton;
      AppCompatButton fakeConsumptionsButton = ViewBindings.findChildViewById(rootView, id);
      if (fakeConsumptionsButton == null) {
        break missingId;
      }

      id = R.id.fakeExpirationsSwitch;
      SwitchCompat fakeExpirationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fakeExpirationsSwitch == null) {
        break missingId;
      }

      id = R.id.featuresRecyclerView;
      RecyclerView featuresRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (featuresRecyclerView == null) {
        break missingId;
      }

      // This id is spelled differently from the field it fills; the layout must define exactly
      // this id, or bind stops here and reports it.
      id = R.id.imageFailModeSwicth;
      SwitchCompat imageFailModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (imageFailModeSwitch == null) {
        break missingId;
      }

      id = R.id.killAppButton;
      AppCompatButton killAppButton = ViewBindings.findChildViewById(rootView, id);
      if (killAppButton == null) {
        break missingId;
      }

      id = R.id.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.resetAge;
      AppCompatButton resetAge = ViewBindings.findChildViewById(rootView, id);
      if (resetAge == null) {
        break missingId;
      }

      id = R.id.resetConsent;
      AppCompatButton resetConsent = ViewBindings.findChildViewById(rootView, id);
      if (resetConsent == null) {
        break missingId;
      }

      id = R.id.resetOnBoarding;
      AppCompatButton resetOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (resetOnBoarding == null) {
        break missingId;
      }

      id = R.id.sectionAge;
      AppCompatTextView sectionAge = ViewBindings.findChildViewById(rootView, id);
      if (sectionAge == null) {
        break missingId;
      }

      id = R.id.sectionBO;
      AppCompatTextView sectionBO = ViewBindings.findChildViewById(rootView, id);
      if (sectionBO == null) {
        break missingId;
      }

      id = R.id.sectionConsent;
      AppCompatTextView sectionConsent = ViewBindings.findChildViewById(rootView, id);
      if (sectionConsent == null) {
        break missingId;
      }

      id = R.id.sectionDebugInfo;
      AppCompatTextView sectionDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (sectionDebugInfo == null) {
        break missingId;
      }

      id = R.id.sectionFakeConsumptions;
      AppCompatTextView sectionFakeConsumptions = ViewBindings.findChildViewById(rootView, id);
      if (sectionFakeConsumptions == null) {
        break missingId;
      }

      id = R.id.sectionFakeExpirations;
      AppCompatTextView sectionFakeExpirations = ViewBindings.findChildViewById(rootView, id);
      if (sectionFakeExpirations == null) {
        break missingId;
      }

      id = R.id.sectionFeatures;
      AppCompatTextView sectionFeatures = ViewBindings.findChildViewById(rootView, id);
      if (sectionFeatures == null) {
        break missingId;
      }

      id = R.id.sectionImageLoading;
      AppCompatTextView sectionImageLoading = ViewBindings.findChildViewById(rootView, id);
      if (sectionImageLoading == null) {
        break missingId;
      }

      // Here too the id name and the field name differ, so a layout that uses the field's spelling
      // would fail at this lookup.
      id = R.id.sectionOnBoardinf;
      AppCompatTextView sectionOnBoarding = ViewBindings.findChildViewById(rootView, id);
      if (sectionOnBoarding == null) {
        break missingId;
      }

      id = R.id.sectionTimings;
      AppCompatTextView sectionTimings = ViewBindings.findChildViewById(rootView, id);
      if (sectionTimings == null) {
        break missingId;
      }

      id = R.id.startDownloadErrorsViewer;
      AppCompatButton startDownloadErrorsViewer = ViewBindings.findChildViewById(rootView, id);
      if (startDownloadErrorsViewer == null) {
        break missingId;
      }

      id = R.id.startLogViewer;
      AppCompatButton startLogViewer = ViewBindings.findChildViewById(rootView, id);
      if (startLogViewer == null) {
        break missingId;
      }

      id = R.id.viewDebugInfo;
      AppCompatButton viewDebugInfo = ViewBindings.findChildViewById(rootView, id);
      if (viewDebugInfo == null) {
        break missingId;
      }

      // The ScrollView cast comes last, after all 27 lookups, so a wrong root type with every
      // child present fails here with ClassCastException rather than with the missing-view
      // message.
      return new ConfigurationBinding((ScrollView) rootView, boSpinner, consentResume, containerView,
          currentTimer, enableShortTimings, fakeConsumptionsButton, fakeExpirationsSwitch,
          featuresRecyclerView, imageFailModeSwitch, killAppButton, label, resetAge, resetConsent,
          resetOnBoarding, sectionAge, sectionBO, sectionConsent, sectionDebugInfo,
          sectionFakeConsumptions, sectionFakeExpirations, sectionFeatures, sectionImageLoading,
          sectionOnBoarding, sectionTimings, startDownloadErrorsViewer, startLogViewer,
          viewDebugInfo);
    }
    // getResourceName returns the package:type/entry form of the id left by the failed lookup; an
    // id with no resource name makes it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
