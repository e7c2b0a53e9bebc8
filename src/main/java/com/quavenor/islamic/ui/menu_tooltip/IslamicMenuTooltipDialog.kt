/*
 * Shows a popup hint for the Islamic account option: it binds the hint layout, fills the title,
 * message and button texts from string resources, and places the dialog content against a fixed
 * anchor rectangle. Every way out of the hint goes to one shared IslamicMenuTooltipViewModel: the
 * got-it button, the close button, a touch on the anchor or the background, and the back press.
 * The view model answers through its navigation commands, which the fragment observes, so the
 * fragment hands user actions on and does not close itself here.
 */
package com.quavenor.islamic.ui.menu_tooltip

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.quavenor.R
import com.quavenor.core.ui.animation.transitions.FragmentTransitionProvider
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import com.quavenor.islamic.di.IslamicComponent
import mi.TransitionAnimatable
import unnamed.ClassNames
import unnamed.ClickAnimations
import unnamed.Constants
import unnamed.HintContentBinding
import unnamed.HintLayoutBinding
import unnamed.NavigatorEntries
import unnamed.ViewUtils

class IslamicMenuTooltipDialog : IQFragment(R.layout.hint_layout) {

    override fun createTransitionAnimatable(): TransitionAnimatable {
        return FragmentTransitionProvider.getPopupProvider(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = HintLayoutBinding.bind(view)

        // The view model comes from this fragment's own ViewModelStore, so a re-created view of
        // the same fragment gets the same instance, and every listener built below shares it.
        val factory = IslamicComponent.get(requireContext()).viewModelFactory()
        val islamicMenuTooltipViewModel = ViewModelProvider(viewModelStore, factory)
            .get(IslamicMenuTooltipViewModel::class.java)

        val content = binding.hintContent as HintContentBinding
        (content.titleText as TextView).text = getString(R.string.islamic_account)
        (content.messageText as TextView).text = getString(R.string.you_can_activate_islamic_acc)
        val gotItBtn = content.gotItBtn as TextView
        gotItBtn.text = getString(R.string.got_it)
        ClickAnimations.applyPressEffect(gotItBtn, 0.5f, 0.95f)
        gotItBtn.setOnClickListener(TooltipGotItClickListener(islamicMenuTooltipViewModel))

        val closeBtn: View = content.closeBtn as ImageView
        ClickAnimations.applyPressEffect(closeBtn, 0.5f, 0.95f)
        closeBtn.setOnClickListener(TooltipCloseClickListener(islamicMenuTooltipViewModel))

        val dialogContentLayout = binding.dialogContent as DialogContentLayout

        // The placement settings for the content box are all sizes resolved from dimension
        // resources into pixels, so the anchor and the vertical margin scale with screen density.
        dialogContentLayout.allowAnimator = false
        dialogContentLayout.anchorPoint = DialogContentLayout.AnchorPoint.BOTTOM_LEFT
        dialogContentLayout.anchorGravity = DialogContentLayout.AnchorGravity.BOTTOM_RIGHT
        dialogContentLayout.anchorMarginY = dialogContentLayout.resources.getDimensionPixelSize(R.dimen.dp8)
        dialogContentLayout.anchor = (Rect(
                dialogContentLayout.resources.getDimensionPixelSize(R.dimen.dp4),
                dialogContentLayout.resources.getDimensionPixelSize(R.dimen.dp4),
                dialogContentLayout.resources.getDimensionPixelSize(R.dimen.dp44),
                dialogContentLayout.resources.getDimensionPixelSize(R.dimen.dp44)))

        // A touch down on the anchor and a touch down on the background each get their own
        // TooltipAnchorListener over the same view model, so both touches reach it the same way.
        dialogContentLayout.setOnDownAnchorListener(TooltipAnchorListener(islamicMenuTooltipViewModel))
        dialogContentLayout.setOnDownBackgroundListener(TooltipAnchorListener(islamicMenuTooltipViewModel))

        islamicMenuTooltipViewModel.navigation.commands.observeAsFragmentAction()

        // Because the callback is registered with viewLifecycleOwner, the dispatcher drops it when
        // this view is destroyed; the callback also receives the dispatcher itself along with the
        // view model.
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        onBackPressedDispatcher.addCallback(viewLifecycleOwner,
                TooltipBackPressedCallback(onBackPressedDispatcher, islamicMenuTooltipViewModel))
    }

    companion object {
        /**
         * TAG is built from the class name, and navEntry gives the navigator an entry for this
         * class with null as its last argument.
         */
        val TAG: String = ClassNames.getName(IslamicMenuTooltipDialog::class)

        fun navEntry(): NavigatorEntry {
            return NavigatorEntries.entryOf(IslamicMenuTooltipDialog::class.java, NavigatorEntry.Companion,
                    IslamicMenuTooltipDialog::class.java, null)
        }
    }
}
