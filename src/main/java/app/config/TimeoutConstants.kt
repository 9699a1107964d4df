package app.config

import androidx.compose.ui.unit.sp

/**
 * All values are created together on first access to the object; each name carries the number
 * given in sp.
 */
object TimeoutConstants {


    val timeout29 = 29.sp
    val timeout28 = 28.sp
    private val timeout27 = 27.sp
    private val timeout25 = 25.sp
    private val timeout24 = 24.sp
    private val timeout22 = 22.sp
    private val timeout21 = 21.sp
    private val timeout20 = 20.sp
    val timeout19 = 19.sp
    private val timeout18 = 18.sp
    private val timeout17 = 17.sp
    val timeout16 = 16.sp
    val timeout15 = 15.sp
    private val timeout14 = 14.sp
    val timeout12 = 12.sp
    val timeout11 = 11.sp
    private val timeout10 = 10.sp
    val timeout9 = 9.sp


}
