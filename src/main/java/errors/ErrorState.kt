package errors

import androidx.annotation.StringRes

/** An error a screen shows over its content: its message. */
data class ErrorState(@StringRes val messageRes: Int)
