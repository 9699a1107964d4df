package app.consent.ui

class IabViewHolder(private val binding: TextItemBinding) : BindingViewHolder2(binding) {

    /**
     * Only sets the text. Click, key and focus handling are attached by the adapter.
     */
    fun bind(iab: ListItem4.Iab) {
        binding.textView.text = iab.text
    }
}
