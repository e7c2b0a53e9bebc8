/*
 * Shows a pending position's header. The init block inflates the pending-position layout
 * unattached, checks each required child view and builds PendingHeaderBinding from them. If any
 * lookup fails, it throws with the missing view's resource name. After onViewCreated registers an
 * observer on headerState, each PendingState updates the asset image, name, type, investment and
 * pending type. Other state types are skipped, leaving the last values shown.
 */
package com.quavenor.portfolio.details.viewcontroller.header

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.squareup.picasso.Picasso
import controller.BodyViewController
import databinding.PendingHeaderBinding
import model.PendingState

class PendingHeaderViewController(
    fragment: PortfolioDetailsFragment,
    container: ViewGroup
) : BodyViewController(fragment, container) {
    private val binding: PendingHeaderBinding
    private val root: ConstraintLayout

    init {
        val view = fragment.layoutInflater.inflate(
            R.layout.portfolio_details_header_pending_position, container, false
        )
        // Every child view is required; remember the id of the first one that is missing
        var missingId = R.id.assetImage
        // missingId is set before each lookup, so on a null return it names the first absent view.
        // For example, with assetImage and assetName present but assetType absent, the exception
        // names assetType.
        val found = run {
            val image = ViewBindings.findChildViewById<ImageView>(view, missingId) ?: return@run null
            missingId = R.id.assetName
            val name = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.assetType
            val type = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.headerBarrier
            // The barrier is only checked for presence and is not stored in the binding.
            ViewBindings.findChildViewById<Barrier>(view, missingId) ?: return@run null
            missingId = R.id.investment
            val investment = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            missingId = R.id.pendingType
            val pendingType = ViewBindings.findChildViewById<TextView>(view, missingId) ?: return@run null
            // The root cast requires the layout's top-level view to be a ConstraintLayout.
            PendingHeaderBinding(image, name, type, investment, pendingType, view as ConstraintLayout)
        }
        binding = found
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        root = binding.root
    }

    override val view: View get() = root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        viewModel.headerState.observe(lifecycleOwner, Observer {
            if (it is PendingState) {
                // With an empty URL the image is cleared instead of loaded.
                if (it.imageUrl.isNotEmpty()) {
                    Picasso.get()
                        .load(it.imageUrl)
                        .into(binding.image)
                } else {
                    binding.image.setImageDrawable(null)
                }

                binding.name.text = it.name
                binding.type.text = it.type
                binding.investment.text = it.investment
                binding.pendingType.text = it.pendingType
            }
        })
    }
}
