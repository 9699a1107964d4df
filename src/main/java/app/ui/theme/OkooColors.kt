/*
 * Holds the app's fixed palette. There are loose slot colors plus enums of named shades, each
 * carrying its Compose Color in colorValue. Literals are written as 0xAARRGGBB, so an FF prefix
 * makes a color fully opaque.
 */
package app.ui.theme

import androidx.compose.ui.graphics.Color

object OkooColors {

    val colorSlot1 = Color(0xFF7E07E5)
    val colorSlot2 = Color(0xFF610AAB)
    /**
     * Holds the same value as GreyColor.CGREY_01.
     */
    val colorSlot3 = Color(0xFFF0F1F3)
    val colorSlot4 = Color(0xFFF8F8F8)
    val colorSlot5 = Color(0xFFF0E6FD)
    val colorSlot6 = Color(0xFF202020)
    val colorSlot7 = Color(0xFF212830)

    /**
     * Entries run from lighter to darker blues.
     */
    enum class RoiColor(val colorValue: Color) {
        ROI_LIGHT(Color(0xFF6060F9)),
        ROI_02(Color(0xFF1212F6)),
        ROI_03(Color(0xFF0D0DAF)),

     }



    enum class IndigoColor(val colorValue: Color) {
        // Int form: same indigo with zero alpha
        INDIGO_00(Color(0x3B036B)),
        /**
         * Uses the same RGB as PrinceColor.PRINCE_06 but with partial alpha, so it is translucent.
         */
        INDIGO_64(Color(0xA53B036B)),

     }



    enum class NeutralColor(val colorValue: Color) {

        EMPRESS(Color(0xFF767676)),
        TUNDORA(Color(0xFF5C5C5C)),
        SHADYLADY(Color(0xFF959595)),
        GRAY_95(Color(0xFFB9B9B9)),
        CHARCOAL(Color(0xFF424242)),

      }




    enum class AccentColor(val colorValue: Color) {

        DARK(Color(0xFF0000FF)),
        DODGER(Color(0xFF2C69F6)),

        }


    /**
     * Shades run from CGREY_01, the lightest, to CGREY_06, the darkest.
     */
    enum class GreyColor(val colorValue: Color) {

        CGREY_01(Color(0xFFF0F1F3)),
        CGREY_02(Color(0xFFBBC0C7)),
        CGREY_03(Color(0xFF89929D)),
        CGREY_04(Color(0xFF616C79)),
        CGREY_05(Color(0xFF3B4149)),
        CGREY_06(Color(0xFF172128)),


        }


    /**
     * Shades run from PRINCE_00, the lightest, to PRINCE_06, the darkest. PRINCE_06 is the opaque
     * form of the indigo in IndigoColor.
     */
    enum class PrinceColor(val colorValue: Color) {

        PRINCE_00(Color(0xFFE4D0FF)),
        PRINCE_01(Color(0xFFD1B2FA)),
        PRINCE_02(Color(0xFFB481F7)),
        PRINCE_03(Color(0xFFA155FC)),
        PRINCE_04(Color(0xFF8C08FF)),
        PRINCE_05(Color(0xFF6704BD)),
        PRINCE_06(Color(0xFF3B036B)),



        }



}
