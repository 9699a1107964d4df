package app.consent.ui

class DisclaimerViewHolder(private val binding: DisclaimerBinding) : BindingViewHolder(binding) {

    /**
     * Copies the title and description straight into the bound views.
     */
    fun bind(disclaimer: ListItem.Disclaimer) {
        binding.title.text = disclaimer.title
        binding.description.text = disclaimer.description
    }
}
