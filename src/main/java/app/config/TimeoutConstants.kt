package app.config

import m2.t_2

/**
 * All values are created together on first access to the object; each name carries the number
 * passed to t_2.e.
 */
object TimeoutConstants {


    val timeout29 = t_2.e(29)
    val timeout28 = t_2.e(28)
    private val timeout27 = t_2.e(27)
    private val timeout25 = t_2.e(25)
    private val timeout24 = t_2.e(24)
    private val timeout22 = t_2.e(22)
    private val timeout21 = t_2.e(21)
    private val timeout20 = t_2.e(20)
    val timeout19 = t_2.e(19)
    private val timeout18 = t_2.e(18)
    private val timeout17 = t_2.e(17)
    val timeout16 = t_2.e(16)
    val timeout15 = t_2.e(15)
    private val timeout14 = t_2.e(14)
    val timeout12 = t_2.e(12)
    val timeout11 = t_2.e(11)
    private val timeout10 = t_2.e(10)
    val timeout9 = t_2.e(9)


}
