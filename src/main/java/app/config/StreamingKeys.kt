/*
 * Builds keys with n_2.a from two r_2.b entries, one for primaryFontRes and one for
 * secondaryFontRes.
 */
package app.config

import app.ui.modifier.ModifierConstants
import d2.c0_2
import d2.l_2
import d2.n_2
import d2.r_2
import d2.x_2

val keys: l_2 = n_2.a(
    r_2.b(ModifierConstants.primaryFontRes, c0_2.x.d(), x_2.b.b(), 0, 8, null),
    r_2.b(ModifierConstants.secondaryFontRes, c0_2.x.a(), x_2.b.b(), 0, 8, null),
)
