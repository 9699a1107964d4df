// Stand-in for the Usabilla feedback SDK (com.usabilla.sdk:ubform): not served by the registry.
// The form model types that the project's form contracts (app/form, ui/form, ui/form2) name; no
// member of theirs is called.
package com.usabilla.sdk.ubform.sdk.form.model

/** A form as the SDK loads it. */
class FormModel

/** The look of a form once the app's [UsabillaTheme] is merged with the form's own. */
class UbInternalTheme

/** The mood images of a form's theme. */
class ThemeImages

/** How many moods the mood field offers. */
enum class MoodAmount { THREE, FIVE }
