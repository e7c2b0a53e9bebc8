/*
 * Shows a five-star rating popup and routes the user based on the chosen rating. Star taps send
 * the rating to RateUsViewModel and log an analytics event. The view model's rate LiveData then
 * redraws the stars. Submit, cancel, back press and backdrop taps each call onDialogClosed. Submit
 * and cancel also push a routing command into navigationCommands, which the observed navigation
 * stream acts on.
 */
package com.quavenor.dialogs.rateus

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.IDialogRouter
import com.quavenor.core.ui.navigation.NavigatorEntry
import mi.TransitionAnimatable
import un.RateUsDialogBinding
import unnamed.ClickListener

@Suppress("LongMethod")
class RateUsDialog : IQFragment(R.layout.rate_us_dialog) {
    /** A listener of the chosen stars, given to LiveData observers as a function. */
    interface StarsUpdater : (Any?) -> Unit

    companion object {
        /**
         * Builds this dialog's navigator entry; show hands it to the shared dialog router.
         */
        fun navEntry(): NavigatorEntry =
            NavigatorEntry.from(RateUsDialog::class.java, null)

        fun show(f: Fragment) {
            IDialogRouter.getInstance().showDialog(f, navEntry(), null)
        }
    }

    /**
     * Logs a cancel event and notifies the view model before the base class handles the back press
     * and supplies the result.
     */
    override fun handleBackPress(): Boolean {
        CoreServices.analytics().trackEvent("rate-app_cancel")
        viewModel.onDialogClosed()
        return super.handleBackPress()
    }

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    /**
     * Assigned in onViewCreated; the back-press and click handlers read it, so they rely on the
     * view having been created.
     */
    private lateinit var viewModel: RateUsViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(RateUsDialogBinding.bind(view)) {
            viewModel = RateUsViewModel.get(this@RateUsDialog)

            // List order defines the rating: the star at index i stands for rate i + 1.
            val stars = listOf<ImageView>(
                star1,
                star2,
                star3,
                star4,
                star5
            )

            rateUsTitle.text = getString(R.string.enjoing_n1, getString(R.string.app_name))
            rateUsDescription.text = getString(R.string.please_rate_how_much_n1, getString(R.string.app_name))

            // Each rate change redraws the stars; a null rate leaves them as they are.
            viewModel.rate.observe(viewLifecycleOwner) { rate ->
                if (rate != null) {
                    stars.update(rate)
                }
            }
            viewModel.navigation.observeAsFragmentAction()

            stars
                .forEachIndexed { index, star ->
                    star.setOnClickListener(object : unnamed.ClickListener(0) {
                        override fun onClicked(v: View) {
                            // For example, tapping star3 (index 2) sends rate 3 and logs
                            // "rate-app_suggest" with value 3.0; star4 and star5 log
                            // "rate-app_rate".
                            val rate = index + 1

                            viewModel.sendRate(rate)
                            if (rate >= 4) {
                                CoreServices.analytics().trackValueEvent(rate.toDouble(), "rate-app_rate")
                            } else {
                                CoreServices.analytics().trackValueEvent(rate.toDouble(), "rate-app_suggest")
                            }
                        }
                    })
                }

            submit.setOnClickListener(object : unnamed.ClickListener(0) {
                override fun onClicked(v: View) {
                    // Routing and the command LiveData are read before onDialogClosed, and the
                    // chosen command is posted through them afterwards.
                    val routing = viewModel.routing
                    val navigationCommands = viewModel.navigationCommands
                    viewModel.onDialogClosed()
                    val rate = viewModel.rate.value
                    // A rate of 4 or 5 opens the configured rate URL, or just closes when that URL
                    // is null or blank. A rate of 1–3, or no star chosen, opens the support chat.
                    if (rate != null && rate >= 4) {
                        val url = viewModel.config.provider.rateUrl()?.takeIf { it.isNotBlank() }
                        if (url != null) {
                            navigationCommands.value = routing.openUrl(url)
                        } else {
                            navigationCommands.value = routing.close()
                        }
                        return
                    }
                    navigationCommands.value = routing.openSupportChat()
                }
            })

            cancel.setOnClickListener(object : unnamed.ClickListener(0) {
                override fun onClicked(v: View) {
                    CoreServices.analytics().trackEvent("rate-app_cancel")
                    viewModel.onDialogClosed()
                    viewModel.navigationCommands.value = viewModel.routing.close()
                }
            })

            // A tap on the backdrop behaves like a back press, including the cancel event.
            rootContainer.setOnClickListener { handleBackPress() }
            // Consumes clicks so they don't reach the outer container
            content.setOnClickListener { }
        }
    }

    /**
     * Fills the first rate stars and empties the rest: rate 3 fills indices 0–2 and empties 3–4,
     * while rate 0 empties all five.
     */
    private fun List<ImageView>.update(rate: Int) {
        forEachIndexed { index, imageView ->
            imageView.setImageResource(
                if (index < rate) R.drawable.ic_favourite_selected else R.drawable.ic_favourite
            )
        }
    }
}
