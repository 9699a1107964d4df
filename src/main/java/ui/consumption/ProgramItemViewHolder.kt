/*
 * Shows one program's consumption as a thumbnail card with title, time text, a Hero image and a
 * tinted fallback overlay. bind first tints the overlay with the placeholder color and then starts
 * the image load. On success the overlay takes the item's color and is hidden. When the loader
 * reports a placeholder, the overlay is shown in the fallback color.
 */
package ui.consumption

import android.graphics.PorterDuff

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import app.binding.ThumbnailCardBinding
import app.consumption2.ProgramConsumptionItem
import app.image.loadImage
import app.ui.getFallbackColorOf
import app.ui.util.ColorUtils
import app.ui.util.resolveViewColor

import fr.telrobex.zouzous.R

import image.ImageType

internal class ProgramItemViewHolder(private val binding: ThumbnailCardBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: ProgramConsumptionItem) {

        with(binding) {
            root.contentDescription = item.description

            // The tint is reset before the load because a recycled holder may still hold the
            // previous item's color.
            setTintFromResource(R.color.placeholder)

            title.text = item.label

            time.text = item.consumption

            loadImage(item.imageId, ImageType.Hero) {
                // item.color may be null, and orEmpty passes a non-null string instead. The view's
                // fallback color is the default used when parsing does not give a color.
                onSuccess = {
                    setTintForImage(item.color.orEmpty())
                    hideFallback()
                }
                onPlaceholder = {
                    showFallback()
                }
            }.load(thumbnail)
        }
    }

    private fun hideFallback() {
        binding.fallback.isVisible = false
    }

    private fun showFallback() {
        binding.fallback.isVisible = true
        // Showing the overlay also changes its tint from the placeholder color to the fallback
        // color.
        setTintFromResource(R.color.fallback)
    }

    private fun setTint(color: Int) {
        // SRC mode gives every pixel of the fallback drawable the given color, so the overlay
        // appears as a solid tint.
        binding.fallback.setColorFilter(color, PorterDuff.Mode.SRC)
    }

    private fun setTintFromResource(color: Int) {
        // A color resource id is resolved to a color int through the item view before the tint is
        // applied.
        setTint(itemView.resolveViewColor(color))
    }

    private fun setTintForImage(imageColor: String) {
        setTint(ColorUtils.parseColorOrDefault(imageColor, itemView.getFallbackColorOf()))
    }
}
