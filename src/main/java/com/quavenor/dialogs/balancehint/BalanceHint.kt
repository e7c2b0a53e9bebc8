/*
 * Shows the balance hint as a popup fragment whose view model supplies two balance texts and a
 * stream of fragment actions. onViewCreated builds the view model through a factory, binds both
 * LiveData values to the content text views, wires the drop-down container listeners, and gives
 * the close and "got it" buttons their handlers. Both handlers call the router with the experiment
 * and hint flag, then post a fragment action into the same holder this fragment observes, so the
 * result is applied back onto this fragment.
 */
package com.quavenor.dialogs.balancehint

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayoutHelper
import com.quavenor.dialogs.balancehint.di.BalanceHintComponent
import mi.TransitionAnimatable
import unnamed.BalanceHintDependencies
import unnamed.BalanceHintViewModelFactory
import unnamed.ClickAnimations
import unnamed.ClickListener
import unnamed.DownAnchorListener
import unnamed.DownBackgroundListener
import unnamed.FragmentArgs
import unnamed.HintLayoutBinding
import unnamed.NavigatorEntries

/**
 * Dialog that shows a hint for the balance selector
 */
class BalanceHint : IQFragment(R.layout.hint_layout) {

    companion object {
        fun navEntry(bundle: Bundle): NavigatorEntry {
            return NavigatorEntries.create(BalanceHint::class.java, NavigatorEntry, BalanceHint::class.java, bundle)
        }
    }

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = HintLayoutBinding.bind(view)
        val component = BalanceHintComponent.get(requireContext()) as BalanceHintDependencies
        val factory = BalanceHintViewModelFactory(component.viewModelProvider)
        // Stored in this fragment's viewModelStore, so the same instance is returned after a
        // configuration change instead of the factory building a new one.
        val viewModel = ViewModelProvider(viewModelStore, factory)[BalanceHintViewModel::class.java]

        // observe fragment actions
        observeAsFragmentAction(viewModel.balanceState.actions)

        // bind texts
        val content = b.content
        // Observers use viewLifecycleOwner, so they stop receiving updates when the view is
        // destroyed even if the fragment itself stays on the back stack.
        viewModel.balanceAmountLiveData.observe(viewLifecycleOwner) { content.primaryText.setText(it) }

        viewModel.secondBalanceLiveData.observe(
            viewLifecycleOwner
        ) { content.secondaryText.setText(it) }

        // setup drop down dialog
        val dialogContent = b.dialogContent
        DialogContentLayoutHelper.attach(dialogContent, FragmentArgs.get(this))
        dialogContent.setOnDownAnchorListener(DownAnchorListener(viewModel, 3))
        dialogContent.setOnDownBackgroundListener(DownBackgroundListener(0, b, this))

        // action close
        val closeButton = content.closeButton
        ClickAnimations.setup(closeButton, 0.5f, 0.95f)
        closeButton.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                // The close path passes false here; the "got it" handler below is identical except
                // that it passes true.
                viewModel.router.route(
                    viewModel.balanceSelectorExperiment,
                    false,
                    viewModel.isHintShown
                )
                // Posted rather than set, so the action reaches the LiveData observed above
                // asynchronously, after the routing call has already run.
                viewModel.balanceState.actions.postValue(viewModel.balanceState.source.createAction())
            }
        })

        // action got it
        val actionButton = content.actionButton
        ClickAnimations.setup(actionButton, 0.5f, 0.95f)
        actionButton.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                viewModel.router.route(
                    viewModel.balanceSelectorExperiment,
                    true,
                    viewModel.isHintShown
                )
                viewModel.balanceState.actions.postValue(viewModel.balanceState.source.createAction())
            }
        })
        actionButton.text = getText(R.string.got_it)
    }
}
