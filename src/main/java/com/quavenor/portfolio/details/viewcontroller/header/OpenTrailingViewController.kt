/*
 * Shows a trailing position's header on the portfolio details screen. It inflates a generated
 * binding and exposes its root as the controller's view. Once onViewCreated supplies a lifecycle
 * owner, each TrailingState emitted by the view model's headerState is copied into the image and
 * text views. States of other types are ignored, so the views keep what they last showed.
 */
package com.quavenor.portfolio.details.viewcontroller.header

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isGone
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import com.squareup.picasso.Picasso
import controller.BodyViewController
import databinding.OpenHeaderBinding
import model.TrailingState

class OpenTrailingViewController(
    fragment: PortfolioDetailsFragment,
    container: ViewGroup
) : BodyViewController(fragment, container) {
    private val binding = OpenHeaderBinding.inflate(fragment.layoutInflater, container)
    private val root: ConstraintLayout = binding.root

    override val view: View get() = root

    override fun onViewCreated(lifecycleOwner: LifecycleOwner) {
        viewModel.headerState.observe(lifecycleOwner, Observer {
            if (it is TrailingState) {
                // An empty URL clears the image rather than leaving an earlier picture in place.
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
                // The profit-and-loss view is hidden on every trailing update.
                binding.pnl.isGone = true
            }
        })
    }
}
