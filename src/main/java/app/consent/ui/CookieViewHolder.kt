/*
 * Shows one vendor detail cookie's text in the bound text view.
 */
package app.consent.ui

internal class CookieViewHolder(private val binding: TextViewBinding) : BindingViewHolder(binding) {
    fun bindCookie(cookie: VendorDetailItem.Cookie) {
        binding.root.text = cookie.text
    }
}
