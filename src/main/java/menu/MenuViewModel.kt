package menu

import kotlinx.coroutines.flow.Flow

interface MenuViewModel {
    /**
     * Поток состояний
     */
    val state: Flow<MenuState>
    
    /**
     * Поток запросов на возврат фокуса экрану
     */
    val focusRequests: Flow<Unit>
    
    /**
     * In MenuViewModelImpl, passing true makes state emit Hidden until false is passed.
     */
    fun updateMiniPlayerState(visible: Boolean)
}
