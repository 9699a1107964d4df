package app.playerscreen

/**
 * The presenter factory passes this object to both nav bar classes as maturityGradeMapper.
 */
interface NavBarResources {
    fun text1(): String
    fun text2(): String
    fun text3(): String
    fun text4(): String
    fun number1(): Int
    fun number2(): Int
    fun text5(): String
    fun text6(): String
    fun text7(): String
    fun number3(): Int
    fun text8(): String
    fun text9(): String
    fun text10(): String
    fun number4(): Int
    fun text11(): String
    fun number5(): Int
}
