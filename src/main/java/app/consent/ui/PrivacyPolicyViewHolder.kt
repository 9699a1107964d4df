package app.consent.ui

class PrivacyPolicyViewHolder(private val binding: PrivacyPolicyBinding) :
    BindingViewHolder2(binding) {

    /**
     * Only sets the text. Click, key and focus handling are attached by the adapter.
     */
    fun bind(privacyPolicy: ListItem4.PrivacyPolicy) {
        binding.textView.text = privacyPolicy.text
    }
}
