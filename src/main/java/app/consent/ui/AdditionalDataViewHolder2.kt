package app.consent.ui

class AdditionalDataViewHolder2(private val binding: HeaderTextBinding) : BindingViewHolder2(binding) {

    /**
     * This only sets the text. There is no click or state handling.
     */
    fun bindAdditionalData(item: ListItem4.AdditionalDataProcessing) {
        with(binding) {
            textView.text = item.text
        }
    }
}
