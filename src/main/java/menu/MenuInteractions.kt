package menu

interface MenuInteractions {
    /**
     * Called with the type of the menu entry the user picked.
     */
    fun onEntrySelected(menuEntryType: MenuEntryType)
    
    /**
     * Запрос на возврат фокуса экрану
     */
    fun focus()
}
