/*
 * Renders one Recommendation as a tile with a Picasso-loaded image, text fields, a play icon and
 * an optional CSA rating icon. bindData sets every view on each call, visibilities included, so
 * the same view can be bound again to another item without stale state. The program title acts as
 * a fallback label for the image: it is shown when there is no image URL or when the load fails.
 */
package fr.telrobex.player.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.squareup.picasso.Picasso
import com.squareup.picasso.NetworkPolicy

import com.squareup.picasso.Callback

import fr.telrobex.player.core.init.Csa
import fr.telrobex.player.core.init.Recommendation
import fr.telrobex.player.ui.R
import fr.telrobex.player.util.InternalApi

@InternalApi
class RecommendationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val titleView: TextView by lazy { findViewById<TextView>(R.id.title_view) }
    private val subTitleView: TextView by lazy { findViewById<TextView>(R.id.subtitle_view) }
    private val descriptionView: TextView by lazy { findViewById<TextView>(R.id.description_view) }
    private val labelView: TextView by lazy { findViewById<TextView>(R.id.label_view) }
    private val imageView: ImageView by lazy { findViewById<ImageView>(R.id.image_view) }
    private val playIconView: ImageView by lazy { findViewById<ImageView>(R.id.play_icon_view) }
    private val footerView: TextView by lazy { findViewById<TextView>(R.id.footer_view) }
    private val programView: TextView by lazy { findViewById<TextView>(R.id.recommendations_program_title) }
    private val csaView: ImageView by lazy { findViewById<ImageView>(R.id.csa_view) }

    init {
        LayoutInflater.from(context).inflate(R.layout.ftv_recommendation_view, this)
    }

    fun bindData(recommendation: Recommendation, playIcon: Int) {
        // Reset on every bind; a successful load leaves this value as set here.
        programView.visibility = if (recommendation.imageUrl == null) View.VISIBLE else View.GONE

        Picasso.get()
            .load(recommendation.imageUrl)
            .networkPolicy(NetworkPolicy.NO_STORE)
            .fit()
            .placeholder(R.drawable.ftv_player_tile_placeholder)
            .centerCrop()
            .into(imageView, object : Callback {
                override fun onSuccess() {}

                // A failed load reveals the program title as the tile's label.
                override fun onError(e: Exception) {
                    programView.visibility = View.VISIBLE
                }

            })

        titleView.text = recommendation.title
        subTitleView.text = recommendation.subTitle
        descriptionView.text = recommendation.description
        labelView.text = recommendation.label
        // playIcon is a drawable resource id chosen by the caller.
        playIconView.setImageDrawable(ContextCompat.getDrawable(context, playIcon))
        footerView.text = recommendation.footer
        programView.text = recommendation.programTitle
        val csa: Csa? = recommendation.csa
        // Without a CSA rating the icon is hidden; otherwise its icon and content description are
        // set together, so the accessibility label matches the image.
        if (csa == null) {
            csaView.visibility = View.GONE
        } else {
            csaView.visibility = View.VISIBLE
            csaView.setImageDrawable(ContextCompat.getDrawable(context, csa.icon))
            csaView.contentDescription = csa.contentDescription
        }
    }
}
