/*
 * Shows the deposit failure screen and connects its buttons, list and chat hints to
 * DepositFailureViewModel. On view creation it gets the view model and clears the selection view
 * model's pending result. It then fills a recycler with alternative-method delegates fed by
 * showListLiveData and sets one click listener per button. It also builds the chat hint view model
 * in this fragment's own store and forwards its hint events to the failure view model through a
 * ViewModelEventHandler.
 */
package com.quavenor.deposit.failure

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import bindings.DepositFailureBinding
import chathintdi.DepositChatHintComponentImpl
import chathintdi.DepositChatHintViewModelFactory
import com.quavenor.R
import com.quavenor.charttools.ViewModelEventHandler
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.adapterOf
import com.quavenor.depositchathint.di.DepositChatHintComponent
import com.quavenor.depositchathint.ui.delegate.DepositChatHintDelegateViewModel
import observers.EventForwarder
import uiext.addItemSpacing
import uiext.ctx
import uiext.dimen
import uiext.makeScreenTag

class DepositFailureFragment : IQFragment(R.layout.fragment_deposit_failure) {

    companion object {
        const val NAV_ARG_ERROR = "custom_error_message"

        /**
         * The message is optional; without it the bundle stays empty and the component later reads
         * a null error argument.
         */
        fun getNavEntry(customErrorMessage: String? = null): NavigatorEntry {
            val tag = DepositFailureFragment::class.makeScreenTag()
            val args = Bundle().apply {
                customErrorMessage?.let {
                    putString(NAV_ARG_ERROR, customErrorMessage)
                }
            }

            return NavigatorEntry.from(DepositFailureFragment::class.java, args, tag)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // After the view is recreated, this returns the same view model from the fragment's store,
        // so its state survives.
        val viewModel = DepositFailureComponent.viewModel(this)

        // Drop any pending result of the deposit selection
        val selectionViewModel = viewModel.selectionViewModel
        // The subscription is cancelled before its reference is dropped, because nulling it alone
        // would not stop it.
        selectionViewModel.resultSubscription?.cancel()
        selectionViewModel.resultSubscription = null
        selectionViewModel.resultListener = null

        val views = DepositFailureBinding.bind(view)

        // The adapter is attached to the recycler inside apply and is also kept so the list
        // observer below can submit to it.
        val clickFreeListener = adapterOf(
            IQAdapterDelegate.staticDelegate(R.layout.item_alternative_methods),
            AlternativeMethodsTitleDelegate(),
            AlternativeMethodDelegate(this, viewModel)
        ).apply {
            views.items.adapter = this
        }
        views.items.layoutManager = LinearLayoutManager(requireContext())
        val spacing = views.dimen(R.dimen.dp1)
        // The same one-dp dimension is used for both spacing arguments.
        views.items.addItemSpacing(spacing, false, spacing)

        // The observer is tied to viewLifecycleOwner, so it is removed when the view is destroyed
        // even if the fragment lives on.
        viewModel.showListLiveData.observe(viewLifecycleOwner, Observer(ListSubmitClickFreeListener(clickFreeListener)))

        with(views) {
            support.setOnClickListener(SupportClickListener(viewModel))
            tryAgain.setOnClickListener(TryAgainClickListener(viewModel))
            tryAlternativeMethods.setOnClickListener(TryAlternativeMethodsClickListener(viewModel))
            close.setOnClickListener(CloseClickListener(viewModel))
        }

        // Forward chat hint events to the failure view model
        val depositChatHintEvent = ViewModelEventHandler(viewModel, 2)
        val chatHintComponent = DepositChatHintComponent.get(ctx) as DepositChatHintComponentImpl
        val chatHintFactory = DepositChatHintViewModelFactory(
            chatHintComponent.repositoryProvider,
            chatHintComponent.analyticsProvider
        )
        // This view model is stored in this fragment's viewModelStore, so it lives as long as the
        // fragment does, separately from the failure view model.
        val hintEvents = ViewModelProvider(viewModelStore, chatHintFactory)
            .get(DepositChatHintDelegateViewModel::class.java)
            .hintEvents
        hintEvents.observe(viewLifecycleOwner, Observer(EventForwarder(depositChatHintEvent, 2)))
    }
}
