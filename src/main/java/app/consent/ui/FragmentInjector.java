/*
 * Assigns a ButtonStyleResolver to themeProvider, a UiProvider to uiProvider and a NoticeViewModel
 * to model on a ConsentNoticeFragment3, storing each argument unchecked.
 */
package app.consent.ui;

public final class FragmentInjector {

  public static void setThemeProvider(ConsentNoticeFragment3 instance, ButtonStyleResolver buttonStyleResolver) {
    instance.themeProvider = buttonStyleResolver;
  }

  public static void setUiProvider(ConsentNoticeFragment3 instance, UiProvider uiProvider) {
    instance.uiProvider = uiProvider;
  }

  public static void setModel(ConsentNoticeFragment3 instance, NoticeViewModel noticeViewModel) {
    instance.model = noticeViewModel;
  }
}
