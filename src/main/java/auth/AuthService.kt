package auth

import fr.evdevio.streamingtagkotlin.auth.response.AuthResponse

/**
 * Service to handle auth calls.
 */
interface AuthService {
    /**
     * AuthServiceImpl calls onComplete on both success and error.
     */
    fun requestAuth(serial: String, onComplete:(AuthResponse) -> Unit)
}
