/*
 * Shows deposit bonus details as a popup fragment. When the view is created, it checks that each
 * required child view exists and wraps the views in a DepositBonusDetailsBinding. It then fetches
 * a DepositBonusDetailsViewModel scoped to this fragment and sends FAQ, cancel, root and
 * back-press input to it. Three LiveData streams from the view model (state, cancel progress and
 * time left) are each drawn by their own binder. All three are tied to the view's lifecycle, so
 * updates stop when the view is destroyed.
 */
package com.quavenor.deposit_bonus.ui.details

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.deposit_bonus.di.DepositBonusComponent
import mi.TransitionAnimatable
import unnamed.ClickAnimations
import unnamed.DepositBonusDetailsBinding
import unnamed.DetailsClickListener
import unnamed.NavigatorEntries

/**
 * Fragment built from the dialog_deposit_bonus_details layout; the screen's data comes from the
 * view model and the binders that observe it.
 */
internal class DepositBonusDetailsDialog : IQFragment(R.layout.dialog_deposit_bonus_details) {

    /**
     * Supplies the popup-style transition from the shared provider for entering and leaving this
     * fragment.
     */
    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    /**
     * Runs on every view creation, so listeners, the back callback and observers are rebuilt for
     * each new view, while the view model is reused from the fragment's store.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Looks up a child view that the layout must contain, failing like a generated view binding
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val amountText = findRequiredView<TextView>(R.id.bonusDetailsAmountText)
        val amountValue = findRequiredView<TextView>(R.id.bonusDetailsAmountValue)
        val cancelBtn = findRequiredView<FrameLayout>(R.id.bonusDetailsCancelBtn)
        val cancelBtnProgress = findRequiredView<ContentLoadingProgressBar>(R.id.bonusDetailsCancelBtnProgress)
        val cancelBtnText = findRequiredView<TextView>(R.id.bonusDetailsCancelBtnText)
        val faqBtn = findRequiredView<TextView>(R.id.bonusDetailsFaqBtn)
        // Called only for its check, which throws if the layout lacks this view; the turnover text
        // and content lookups below work the same way.
        findRequiredView<TextView>(R.id.bonusDetailsRemainingText)
        val remainingValue = findRequiredView<TextView>(R.id.bonusDetailsRemainingValue)
        val turnoverProgress = findRequiredView<LinearProgressIndicator>(R.id.bonusDetailsTurnoverProgress)
        findRequiredView<TextView>(R.id.bonusDetailsTurnoverText)
        val turnoverValue = findRequiredView<TextView>(R.id.bonusDetailsTurnoverValue)
        val timeLeft = findRequiredView<TextView>(R.id.bonusTimeLeft)
        findRequiredView<LinearLayout>(R.id.content)
        // The layout root must be a FrameLayout, or this cast throws ClassCastException.
        val root = view as FrameLayout
        val binding = DepositBonusDetailsBinding(
            root,
            amountText,
            amountValue,
            cancelBtn,
            cancelBtnProgress,
            cancelBtnText,
            faqBtn,
            remainingValue,
            turnoverProgress,
            turnoverValue,
            timeLeft,
            root
        )

        // Because the provider uses this fragment's viewModelStore, the same instance comes back
        // after a configuration change and is cleared when the fragment is destroyed.
        val viewModel: DepositBonusDetailsViewModel = run {
            val component = DepositBonusComponent.get(requireContext())
            val factory = component.viewModelFactory()
            ViewModelProvider(viewModelStore, factory).get(DepositBonusDetailsViewModel::class.java)
        }
        // Each button gets the shared press animation and a listener that passes the tap to the
        // view model.
        binding.faqBtn.run {
            ClickAnimations.bindClickAnimation(this, 0.5f, 0.95f)
            setOnClickListener(FaqClickListener(viewModel))
        }
        binding.cancelBtn.run {
            ClickAnimations.bindClickAnimation(this, 0.5f, 0.95f)
            setOnClickListener(CancelClickListener(viewModel))
        }
        // Taps on the root view are also passed to the view model through DetailsClickListener.
        binding.root.setOnClickListener(DetailsClickListener(viewModel, 0))
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed, so
        // a recreated view does not stack a second one; the callback also gets the dispatcher
        // itself.
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            BackPressedCallback(onBackPressedDispatcher, viewModel)
        )
        // Observers bound to viewLifecycleOwner get values only while the view is started and are
        // removed with it; each binder ignores null values.
        viewModel.state.observe(viewLifecycleOwner, IQFragment.FunctionObserver2(DetailsStateBinder(binding, this)))
        viewModel.cancelInProgress.observe(viewLifecycleOwner, IQFragment.FunctionObserver2(CancelProgressBinder(binding, this)))
        viewModel.timeLeftState.observe(viewLifecycleOwner, IQFragment.FunctionObserver2(TimeLeftBinder(binding, this)))
        // Fires on each view creation, so a recreated view reports the show event again.
        trackShow(viewModel.analytics.showEvent)
    }

    companion object {
        /**
         * Builds the navigation entry that opens this dialog as content.
         */
        fun navEntry(): NavigatorEntry = NavigatorEntries.content(
            DepositBonusDetailsDialog::class.java,
            NavigatorEntry.Companion,
            DepositBonusDetailsDialog::class.java,
            null
        )
    }
}
