/*
 * Shows the cashback zero-balance hint as a popup fragment whose title, body and highlighted
 * anchor come from the view model's state. navEntry packs the popup into the fragment arguments,
 * and onViewCreated reads it back and builds the view model from the cashback component and the
 * popup id. onViewCreated then observes state and navigation commands on the view lifecycle. The
 * close button, back press and anchor tap call vm.onClose, while a background tap dispatches a
 * back press instead.
 */
package com.quavenor.cashback.ui.zero_balance

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import bb.CashbackZeroBalanceViewModelFactory
import com.quavenor.R
import com.quavenor.cashback.di.CashbackComponent
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import com.quavenor.core.util.TransitionHelper
import com.quavenor.popups_api.CashbackZeroBalancePopup
import ii.addClickAnimation
import mi.TransitionAnimatable
import ne.activity
import ne.appContext
import ne.args
import ne.bounds
import ne.dimenPx
import ne.drawable
import ne.gone
import ne.rootView
import ne.viewDimenPx
import rb.CashbackZeroBalanceViewModel
import rb.ZeroBalanceState
import unnamed.ClassNames
import unnamed.ClickListener
import unnamed.HintLayoutBinding

class CashbackZeroBalanceDialog : IQFragment(R.layout.hint_layout) {

    companion object {

        /**
         * The tag comes from the class name, so every entry built here shares one tag; the popup
         * travels as a Parcelable under POPUP_KEY.
         */
        fun navEntry(popup: CashbackZeroBalancePopup): NavigatorEntry {
            val tag = ClassNames.tagOf(CashbackZeroBalanceDialog::class)
            val fragmentArgs = Bundle().apply { putParcelable(POPUP_KEY, popup) }
            return NavigatorEntry.from(CashbackZeroBalanceDialog::class.java, fragmentArgs, tag)
        }

        private const val POPUP_KEY = "POPUP_KEY"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val ui = HintLayoutBinding.bind(view)
        val content = ui.hintContent

        val component = CashbackComponent.get(appContext())

        // This is null when the arguments lack the popup, and the factory then receives a null id.
        val config = args().getParcelable<CashbackZeroBalancePopup>(POPUP_KEY)

        // The view model is keyed to the fragment's viewModelStore, so the same instance is
        // returned when the view is recreated while the fragment lives.
        val vm = ViewModelProvider(
            this@CashbackZeroBalanceDialog.viewModelStore,
            CashbackZeroBalanceViewModelFactory(
                component.zeroBalanceDependencies(),
                config?.id,
            ),
        )[CashbackZeroBalanceViewModel::class.java]

        content.hintCloseBtn.run {
            addClickAnimation(0.5F, 0.95F)
            setOnClickListener(CloseClickListener(vm))
        }

        // Only the close path is offered, so the action button stays hidden.
        content.hintActionButton.gone()

        val binder = StateBinder(ui, this@CashbackZeroBalanceDialog, vm)

        // Observing on viewLifecycleOwner stops updates once the view is destroyed, so the binder
        // does not write into a destroyed binding.
        vm.state.observe(this@CashbackZeroBalanceDialog.viewLifecycleOwner, Observer(binder))
        observeAsFragmentAction(vm.navigation.commands)

        activity().onBackPressedDispatcher.run {
            // Because it is tied to the view lifecycle, the callback is removed with the view. It
            // is enabled from construction, so it handles back presses while it is the most recent
            // enabled callback.
            addCallback(this@CashbackZeroBalanceDialog.viewLifecycleOwner, BackPressCallback(this, vm))
        }
    }

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    private class CloseClickListener(private val vm: CashbackZeroBalanceViewModel) : ClickListener(0) {
        override fun onClick(v: View) {
            vm.onClose()
        }
    }

    private class BackPressCallback(
        dispatcher: OnBackPressedDispatcher,
        private val vm: CashbackZeroBalanceViewModel
    ) : OnBackPressedCallback(true) {

        override fun handleOnBackPressed() {
            vm.onClose()
        }
    }

    private class AnchorDownListener(private val vm: CashbackZeroBalanceViewModel) : Runnable {
        override fun run() {
            vm.onClose()
        }
    }

    // Touches outside the anchor hide the hint content view and close the dialog
    private class BackgroundDownListener(
        private val hintLayoutBinding: HintLayoutBinding,
        private val dialog: CashbackZeroBalanceDialog
    ) : Runnable {
        override fun run() {
            val hintView = hintLayoutBinding.hintContent.root
            // The hint content is hidden with a transition before the back press, which the
            // dispatcher routes to its most recent enabled callback, normally BackPressCallback.
            val transition = TransitionHelper.from(dialog.appContext())
            TransitionHelper.hide(transition, hintView)
            dialog.activity().onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Used as the state Observer; each non-null emission rewrites the text and the whole anchor
     * setup.
     */
    private class StateBinder(
        private val hintLayoutBinding: HintLayoutBinding,
        private val dialog: CashbackZeroBalanceDialog,
        private val vm: CashbackZeroBalanceViewModel
    ) : (ZeroBalanceState?) -> Unit {
        override fun invoke(state: ZeroBalanceState?) {
            val content = hintLayoutBinding.hintContent

            // A null state leaves the previous text and anchor as they were.
            state ?: return

            content.hintTitle.setText(state.title)
            content.hintBody.setText(state.body)

            // A missing view yields null, which keeps bounds null so the anchor is cleared below.
            val anchorView = hintLayoutBinding.root.rootView().findViewById<View>(state.anchorId)

            var bounds: Rect? = null

            if (anchorView != null) {
                bounds = anchorView.bounds()
                val marginSide = dialog.dimenPx(R.dimen._dp4)
                // inset shrinks each side by marginSide: with a margin of 8 px, a 100 by 40 rect
                // becomes 84 by 24.
                bounds.inset(marginSide, marginSide)
            }

            val dialogContent = hintLayoutBinding.dialogContent

            // Tapping the anchor closes through the view model, while tapping elsewhere hides
            // the hint content and closes through the back press callback.
            dialogContent.setOnDownAnchorListener(AnchorDownListener(vm))
            dialogContent.setOnDownBackgroundListener(BackgroundDownListener(hintLayoutBinding, dialog))
            dialogContent.anchorDrawable = drawable(R.drawable.hint_highlighted_12, dialogContent)
            dialogContent.anchorGravity = DialogContentLayout.AnchorGravity.BOTTOM_LEFT
            dialogContent.anchorPoint = DialogContentLayout.AnchorPoint.BOTTOM_RIGHT
            dialogContent.anchorMarginY = viewDimenPx(R.dimen.dp4, dialogContent)
            dialogContent.anchorRadius = viewDimenPx(R.dimen.dp12, dialogContent)
            // Assigned after the other anchor properties; null when no anchor view was found.
            dialogContent.anchor = bounds
        }
    }
}
