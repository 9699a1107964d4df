package app.consent.ui

internal class CookieViewHolder(private val binding: CookieBinding) : BindingViewHolder(binding) {
    /**
     * Binds only the text. The holder keeps no reference to the item.
     */
    fun bindCookie(cookie: CookieListItem.Cookie) {
        binding.cookie.text = cookie.text
    }
}
