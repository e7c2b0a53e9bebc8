/*
 * Drives the sell bar of a margin CFD position's detail screen. The sell button starts disabled
 * with its label dimmed to 0.4 alpha. Order details from the view controller's LiveData then
 * switch it on or off. Clicks on the sell and open-more buttons go to the shared viewController's
 * sellCfdOrderOn and sellCfdOrderOff. All wiring happens once, in onViewCreated, against the given
 * lifecycle owner.
 */
package com.quavenor.portfolio.details.viewcontroller.sell

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.quavenor.R
import unnamed.ClickListener
import com.quavenor.core.ext.backgroundColorCompat
import com.quavenor.core.ext.getColorCompat
import com.quavenor.portfolio.details.PortfolioDetailsFragment
import databinding.VerticalMarginCfdSellBinding
import details.OrderDetails
import unnamed.ClickAnimations
import controller.BodyViewController
import ue.ViewAlphaHelper

class VerticalMarginCfdSellViewController(
    fragment: PortfolioDetailsFragment,
    container: ViewGroup
) : BodyViewController(fragment, container) {

    private val binding = VerticalMarginCfdSellBinding.inflate(fragment.layoutInflater, container)

    override val rootView: View = binding.root

    /**
     * The disabled, dimmed start means the sell button cannot be pressed before the first non-null
     * order details arrive.
     */
    override fun onViewCreated(owner: LifecycleOwner) {
        binding.btnSell.apply {
            isEnabled = false
        }

        ViewAlphaHelper.alpha(0.4f, binding.btnSellLabel)

        // Tints the progress ring drawn on the sell button with the primary icon colour.
        ClickAnimations.ringColor(binding.btnSellProgress, fragment.getColorCompat(R.color.icon_primary_default))

        binding.btnSell.apply {
            ClickAnimations.pressEffect(this, 0.5f, null)

            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    viewController.sellCfdOrderOn()
                }
            })
        }

        binding.btnOpenMore.apply {
            ClickAnimations.pressEffect(this, 0.5f, null)

            setOnClickListener(object : ClickListener(0) {
                override fun onClicked(v: View) {
                    viewController.sellCfdOrderOff()
                }
            })

            ClickAnimations.pressEffect(this, 0.8f, null)
            backgroundColorCompat(R.color.surface_4_default, this)
        }

        binding.btnSell.apply {
            ClickAnimations.pressEffect(this, 0.8f, null)
            backgroundColorCompat(R.color.surface_negative_emphasis_default, this)
        }

        // Null emissions are skipped and leave the last state in place. Otherwise isSellEnabled
        // sets both enabled state and label alpha: enabled resets the alpha, disabled dims it back
        // to 0.4.
        viewController.mOrderDetails.observe(owner, Observer<OrderDetails?> {
            it?.let {
                binding.btnSell.isEnabled = it.isSellEnabled
                if (it.isSellEnabled) {
                    ViewAlphaHelper.resetAlpha(binding.btnSellLabel)
                } else {
                    ViewAlphaHelper.alpha(0.4f, binding.btnSellLabel)
                }
            }
        })
    }
}
