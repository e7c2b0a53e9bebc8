/*
 * Shows the small low-balance popup. It binds the layout's views by hand, gets its view model
 * through a factory built from the component provider, and attaches listeners that act on that
 * model to the buttons, the root area and the back key. It then renders the model's state and
 * reload progress. Navigation runs in one direction: listeners post router actions to
 * model.navigator.close, and this fragment runs them through observeAsFragmentAction.
 */
package com.quavenor.low_balance_dialog.ui.small

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import extensions.hostActivity
import com.quavenor.core.ui.fragment.IQFragment
import ol.LowBalanceSmallBinding
import pl.PopupFactory
import pl.PopupFactoryProvider
import unnamed.ClickAnimations

class LowBalanceSmallDialog : IQFragment(R.layout.dialog_low_balance_small) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Throws with the resource name of the missing id; its Nothing return type lets each elvis
        // expression below yield a non-null view.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Bind the layout's views, failing on the first one that is missing
        ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.content)
            ?: missingView(R.id.content)
        val lowBalanceSmallCloseBtn = ViewBindings.findChildViewById<ImageView>(view, R.id.lowBalanceSmallCloseBtn)
            ?: missingView(R.id.lowBalanceSmallCloseBtn)
        val lowBalanceSmallDepositBtn = ViewBindings.findChildViewById<TextView>(view, R.id.lowBalanceSmallDepositBtn)
            ?: missingView(R.id.lowBalanceSmallDepositBtn)
        val lowBalanceSmallDescription = ViewBindings.findChildViewById<TextView>(view, R.id.lowBalanceSmallDescription)
            ?: missingView(R.id.lowBalanceSmallDescription)
        val lowBalanceSmallReloadPracticeBtn =
            ViewBindings.findChildViewById<FrameLayout>(view, R.id.lowBalanceSmallReloadPracticeBtn)
                ?: missingView(R.id.lowBalanceSmallReloadPracticeBtn)
        val lowBalanceSmallReloadPracticeBtnProgress =
            ViewBindings.findChildViewById<ContentLoadingProgressBar>(view, R.id.lowBalanceSmallReloadPracticeBtnProgress)
                ?: missingView(R.id.lowBalanceSmallReloadPracticeBtnProgress)
        val lowBalanceSmallReloadPracticeBtnText =
            ViewBindings.findChildViewById<TextView>(view, R.id.lowBalanceSmallReloadPracticeBtnText)
                ?: missingView(R.id.lowBalanceSmallReloadPracticeBtnText)
        val lowBalanceSmallSeparator = ViewBindings.findChildViewById<View>(view, R.id.lowBalanceSmallSeparator)
            ?: missingView(R.id.lowBalanceSmallSeparator)
        // The title, like the content above, is only checked for presence and is not passed to the
        // binding.
        ViewBindings.findChildViewById<TextView>(view, R.id.lowBalanceSmallTitle)
            ?: missingView(R.id.lowBalanceSmallTitle)
        // The root must be a FrameLayout or a ClassCastException is thrown; it is passed as both
        // the first and the last binding argument.
        val outside = view as FrameLayout
        val binding = LowBalanceSmallBinding(
            outside,
            lowBalanceSmallCloseBtn,
            lowBalanceSmallDepositBtn,
            lowBalanceSmallDescription,
            lowBalanceSmallReloadPracticeBtn,
            lowBalanceSmallReloadPracticeBtnProgress,
            lowBalanceSmallReloadPracticeBtnText,
            lowBalanceSmallSeparator,
            outside
        )

        // The factory combines the component's small and large view model providers, and
        // ViewModelProvider on this fragment's viewModelStore returns the same
        // LowBalanceSmallViewModel across configuration changes.
        val component = PopupFactoryProvider.get(this)
        val factory = PopupFactory(component.smallViewModelProvider, component.largeViewModelProvider)
        val model = ViewModelProvider(viewModelStore, factory).get(LowBalanceSmallViewModel::class.java)

        // Click listeners
        binding.apply {
            depositBtn.apply {
                ClickAnimations.attach(this, 0.5f, 0.95f)
                setOnClickListener(DepositClickListener(model))
            }
            closeBtn.apply {
                ClickAnimations.attach(this, 0.5f, 0.95f)
                setOnClickListener(CloseClickListener(model))
            }
            reloadPracticeBtn.apply {
                ClickAnimations.attach(this, 0.5f, 0.95f)
                setOnClickListener(ReloadPracticeClickListener(model))
            }
            // The root has its own listener, so taps on the background area also reach the model,
            // separately from the three buttons.
            root.setOnClickListener(OutsideClickListener(model))
        }

        val onBackPressedDispatcher = hostActivity().onBackPressedDispatcher
        // Registering with viewLifecycleOwner removes the callback when the view is destroyed; the
        // callback receives the dispatcher as well as the model.
        onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            SmallLowBalanceDialogBackPressEvent(onBackPressedDispatcher, model)
        )

        // Null states are skipped. Each state sets the description, shows or removes the deposit
        // and reload buttons, and sets the reload label, with texts resolved against each view's
        // context.
        model.state.observe(viewLifecycleOwner) { state ->
            state ?: return@observe
            binding.apply {
                description.text = state.text.get(description.context)
                depositBtn.visibility = if (state.showDeposit) View.VISIBLE else View.GONE
                reloadPracticeBtn.visibility = if (state.showReload) View.VISIBLE else View.GONE
                reloadPracticeBtnText.text = state.reloadText.get(reloadPracticeBtnText.context)
            }
        }

        // The spinner and the reload label alternate: true shows the progress and hides the text,
        // false does the reverse; ReloadPracticeClickListener sets this flag.
        model.reloadInProgress.observe(viewLifecycleOwner) { inProgress ->
            inProgress ?: return@observe
            binding.apply {
                reloadPracticeBtnProgress.visibility = if (inProgress) View.VISIBLE else View.GONE
                reloadPracticeBtnText.visibility = if (!inProgress) View.VISIBLE else View.GONE
            }
        }

        // Navigation commands
        model.navigator.close.observeAsFragmentAction()
    }
}
