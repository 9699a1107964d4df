package app.consent.ui

class TextItemViewHolder(
    private val binding: TextViewBinding2,
) : BindingViewHolder_2(binding) {

    /**
     * The root view is the text view itself. Only its text is reset on rebind.
     */
    fun bind(item: Description) {
        binding.rootView.apply {
            text = item.text
        }
    }
}
