/*
 * Drives the deposit success screen. onViewCreated first clears the pending result subscription
 * and listener on the shared DepositSelectionViewModel. It then finds the required child views,
 * builds a DepositSuccessBinding and observes the view model's state, depositMessage and
 * bonusMessage for the view lifecycle. Each non-null state redraws the feedback container as one
 * of three things: the star prompt, the rated result with an optional reveal animation, or the
 * view built by showFeedbackView. Clicks on stars and buttons go back to the view model, and the
 * next state it emits redraws the container. If a required view is missing, setup stops and
 * ErrorLogger gets that view's resource name.
 */
package com.quavenor.deposit.dark.success

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit.DepositSelectionViewModel
import java.time.Duration
import unnamed.AnimationInterpolators
import unnamed.BaseDepositFragment
import unnamed.ColorResolver
import unnamed.DepositSuccessBinding
import successstates.DepositSuccessState
import unnamed.ErrorLogger
import unnamed.FeedbackStarsBinding
import unnamed.NavigatorEntries
import successstates.LoadingState as RatingFeedback
import successstates.SelectedState as RatingFeedbackUpdate
import successstates.IdleState as RatingPrompt
import successstates.ResultState as RatingResult
import unnamed.ResultStarClickListener
import unnamed.StarRevealUpdateListener
import unnamed.StarSelectionListener
import unnamed.ContinueClickListener
import unnamed.Unreachable

class DepositSuccessFragment : BaseDepositFragment(R.layout.fragment_deposit_success) {
    /**
     * Returns otherContainer, which onViewCreated only checks for presence and never passes into
     * the binding.
     */
    override fun getContainerId(): Int {
        return R.id.otherContainer
    }

    /**
     * This instance supplies no entry; the companion's createNavigatorEntry builds one separately.
     */
    public override fun navigatorEntry(): NavigatorEntry? {
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment is passed to get, and the returned view model is used by every observer and
        // click handler below.
        val viewModel = DepositSuccessViewModel.Companion.get(this)
        // Drop any pending selection subscription
        val selectionViewModel: DepositSelectionViewModel = viewModel.depositSelectionViewModel
        // Cancelling and then nulling both fields leaves the selection view model with no live
        // subscription or listener while this screen is shown.
        val subscription = selectionViewModel.resultSubscription
        if (subscription != null) {
            subscription.cancel()
        }
        selectionViewModel.resultSubscription = null
        selectionViewModel.resultListener = null
        // Resolve the required child views; the id tried last is reported when one is missing
        var missingId = R.id.checkmark
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.checkmark) != null) {
            missingId = R.id.deposited_amount
            val depositedAmount = ViewBindings.findChildViewById<TextView>(view, R.id.deposited_amount)
            if (depositedAmount != null) {
                missingId = R.id.feedback_container
                val feedbackContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.feedback_container)
                if (feedbackContainer != null) {
                    missingId = R.id.otherContainer
                    // This view must exist, but only its presence is checked.
                    if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.otherContainer) != null) {
                        missingId = R.id.receivedBonus
                        val receivedBonus = ViewBindings.findChildViewById<TextView>(view, R.id.receivedBonus)
                        if (receivedBonus != null) {
                            missingId = R.id.trade
                            val trade = ViewBindings.findChildViewById<Button>(view, R.id.trade)
                            if (trade != null) {
                                // The root must be a ConstraintLayout, or the cast throws
                                // ClassCastException before any observer is registered.
                                val binding = DepositSuccessBinding(view as ConstraintLayout, depositedAmount, feedbackContainer, receivedBonus, trade)
                                // A null state is ignored; every other state clears the container
                                // before drawing, so no earlier star views stay behind.
                                viewModel.state.observe(viewLifecycleOwner, Observer { state: DepositSuccessState? ->
                                    val container: ViewGroup = binding.feedbackContainer as FrameLayout
                                    if (state != null) {
                                        if (state is RatingPrompt) {
                                            container.removeAllViews()
                                            val starsBinding = FeedbackStarsBinding.inflate(layoutInflater, container)
                                            // The prompt hides the feedback button, which only the
                                            // result branch shows again.
                                            starsBinding.feedbackButton.visibility = View.GONE
                                            val stars = arrayOf<ImageView>(starsBinding.star1, starsBinding.star2, starsBinding.star3, starsBinding.star4, starsBinding.star5)
                                            // Indexes 0 to 4 cover the five stars, and each
                                            // listener gets its own index.
                                            for (i in 0..4) {
                                                stars[i].setOnClickListener(StarSelectionListener(viewModel, i))
                                            }
                                        } else if (state is RatingResult) {
                                            val animate = state.animate
                                            val rating = state.rating
                                            container.removeAllViews()
                                            val starsBinding = FeedbackStarsBinding.inflate(layoutInflater, container)
                                            val feedbackButton = starsBinding.feedbackButton
                                            val stars = arrayOf<ImageView>(starsBinding.star1, starsBinding.star2, starsBinding.star3, starsBinding.star4, starsBinding.star5)
                                            // The stars are coloured for the current rating before
                                            // their click listeners are attached.
                                            ColorResolver.applyRating(stars, rating)
                                            for (i in 0..4) {
                                                stars[i].setOnClickListener(ResultStarClickListener(viewModel, i))
                                            }
                                            if (animate) {
                                                // getDimension returns pixels as a float and toInt
                                                // truncates it, so 270.6f gives an end value of 270.
                                                // The run lasts animationDuration, which is 300 ms.
                                                val animator = ValueAnimator.ofInt(0, resources.getDimension(R.dimen.dp90).toInt())
                                                    .setDuration(animationDuration.toMillis())
                                                // Each animated value from 0 up to that pixel size
                                                // is handed to StarRevealUpdateListener along with
                                                // the stars binding.
                                                animator.addUpdateListener(StarRevealUpdateListener(starsBinding, 0))
                                                val set = AnimatorSet()
                                                // An AnimatorSet interpolator applies to its child
                                                // animations, so the single animator runs with
                                                // AnimationInterpolators.standard.
                                                set.interpolator = AnimationInterpolators.standard
                                                set.play(animator)
                                                set.start()
                                            }
                                            // The button is shown whether or not the reveal
                                            // animation runs.
                                            feedbackButton.visibility = View.VISIBLE
                                            feedbackButton.setOnClickListener(ContinueClickListener(viewModel, 0))
                                        } else if (state is RatingFeedback) {
                                            // RatingFeedback and RatingFeedbackUpdate render
                                            // identically and differ only in which state carries
                                            // the rating.
                                            showFeedbackView(viewModel, container, state.rating)
                                        } else if (state is RatingFeedbackUpdate) {
                                            showFeedbackView(viewModel, container, state.rating)
                                        } else {
                                            // Any state subtype other than these four ends up
                                            // here.
                                            Unreachable.fail()
                                        }
                                    }
                                })
                                // The Function1 observer classes are wrapped in Observer so they
                                // get the same lifecycle scoping as the state observer.
                                viewModel.depositMessage.observe(viewLifecycleOwner, Observer(DepositSuccessMessageObserver(binding, this)))
                                viewModel.bonusMessage.observe(viewLifecycleOwner, Observer(BonusMessageObserver(binding, this)))
                                trade.setOnClickListener(View.OnClickListener {
                                    viewModel.closeDeposit()
                                })
                                // Returning here skips the missing-view report below; that report
                                // runs only when one of the nested lookups finds nothing.
                                return
                            }
                        }
                    }
                }
            }
        }
        // missingId holds the last id assigned before the failed lookup, and getResourceName turns
        // it into its full resource name for the message.
        ErrorLogger.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    fun showFeedbackView(viewModel: DepositSuccessViewModel, root: ViewGroup, rating: Int) {
        root.removeAllViews()
        // The view is inflated with attachToRoot set to false and then added explicitly, making it
        // the only child of root.
        val view = layoutInflater.inflate(R.layout.view_rated_feedback, root, false)
        root.addView(view)
        // Resolve the required child views; the id tried last is reported when one is missing
        var missingId = R.id.checkmark
        if (ViewBindings.findChildViewById<ImageView>(view, R.id.checkmark) != null) {
            missingId = R.id.gratitude
            if (ViewBindings.findChildViewById<TextView>(view, R.id.gratitude) != null) {
                missingId = R.id.star_1
                val star1 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_1)
                if (star1 != null) {
                    missingId = R.id.star_2
                    val star2 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_2)
                    if (star2 != null) {
                        missingId = R.id.star_3
                        val star3 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_3)
                        if (star3 != null) {
                            missingId = R.id.star_4
                            val star4 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_4)
                            if (star4 != null) {
                                missingId = R.id.star_5
                                val star5 = ViewBindings.findChildViewById<ImageView>(view, R.id.star_5)
                                if (star5 != null) {
                                    val stars = arrayOf<ImageView>(star1, star2, star3, star4, star5)
                                    for (i in 0..4) {
                                        stars[i].setOnClickListener(View.OnClickListener {
                                            // The index is zero-based and ratings are one-based,
                                            // so the third star (i = 2) sends 3. sendRating runs
                                            // before dispatchCutFeedback.
                                            viewModel.sendRating(i + 1)
                                            viewModel.dispatchCutFeedback()
                                        })
                                    }
                                    ColorResolver.applyRating(stars, rating)
                                    // showFeedbackView runs again on every feedback state.
                                    // Removing the earlier observers keeps ratingSelection from
                                    // repainting star arrays that are no longer on screen.
                                    viewModel.ratingSelection.removeObservers(viewLifecycleOwner)
                                    viewModel.ratingSelection.observe(viewLifecycleOwner, Observer { selection ->
                                        if (selection != null) {
                                            ColorResolver.applyRating(stars, selection)
                                        }
                                    })
                                    return
                                }
                            }
                        }
                    }
                }
            }
        }
        ErrorLogger.raise("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    companion object {
        /**
         * This is the shared length of the star reveal animation in onViewCreated.
         */
        val animationDuration: Duration = Duration.ofMillis(300)

        fun createNavigatorEntry(): NavigatorEntry {
            // The fragment class is passed twice together with NavigatorEntry.Companion and a null
            // final argument.
            return NavigatorEntries.create(DepositSuccessFragment::class.java, NavigatorEntry.Companion, DepositSuccessFragment::class.java, null)
        }
    }
}
