/*
 * Static setters that write straight into ConsentBottomSheet's fields. They perform no checks, so
 * a null argument is stored unchanged; injectConsentBottomSheet calls all three.
 */
package app.consent.ui;

public final class ConsentInjector {
    public static void setRouter(ConsentBottomSheet instance, ButtonStyleResolver router) {
        instance.themeProvider = router;
    }

    public static void setCallbacks(ConsentBottomSheet instance, UiProvider callbacks) {
        instance.uiProvider = callbacks;
    }

    public static void setConsentData(ConsentBottomSheet instance, NoticeViewModel consentData) {
        instance.model = consentData;
    }
}
