/*
 * Builds the seven steps of an onboarding tour as FlatOnboardingStep values, each with a localized
 * title, message and next-button label, a fixed "n/7" counter, and popup arguments from
 * ToastablePopup.createArgs that place the popup against an anchor. Most steps name their anchor
 * view through ViewIdProvider. The asset selector step instead starts from a fixed Rect and, once
 * the dialog is initialized, stretches that rect's bottom down to the lowest category view, then
 * keeps it in step with later layout changes. The only state held is the id provider, and pixel
 * sizes are read from CoreServices each time a step is built. Nothing here enforces step order;
 * only the counter strings encode it.
 */
package com.quavenor.interface_onboarding.data.repository.step

import android.graphics.Rect
import android.view.View
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.ButtonText as LocalizedText
import com.quavenor.core.ResourceMessage
import com.quavenor.core.ext.locationOnScreen
import com.quavenor.core.ext.orIntZero
import com.quavenor.core.ext.root
import com.quavenor.core.ui.widget.dialogcontent.DialogContentLayout
import com.quavenor.core.ui.widget.dialogcontent.ToastablePopup
import viewids.ViewIdProvider

class StepsFactoryImpl(
    private val viewIdProvider: ViewIdProvider
) : StepsFactory {
    /**
     * Places the popup above the tools button with a dp6 arrow.
     */
    override fun buildChartInstrumentsStep() = FlatOnboardingStep(
        title = ResourceMessage(R.string.chart_instruments),
        message = ResourceMessage(R.string.in_this_section_you_can_change),
        nextButton = ResourceMessage(R.string.next),
        stepNumber = LocalizedText.fromString("4/7"),
        contentState = ToastablePopup.createArgs(
            anchorIdResName = viewIdProvider.buttonToolsId(),
            gravity = DialogContentLayout.AnchorGravity.TOP,
            anchorPoint = DialogContentLayout.AnchorPoint.TOP,
            horizontalMargin = CoreServices.dimen(R.dimen.dp24),
            verticalMargin = CoreServices.dimen(R.dimen.dp8),
            arrowSize = CoreServices.dimen(R.dimen.dp6)
        )
    )

    /**
     * The title and message both depend on isPractice: a practice account gets the practice title
     * and a prompt to switch to real, and a real account gets the reverse.
     */
    override fun buildAccountStep(isPractice: Boolean) = FlatOnboardingStep(
        title = ResourceMessage(if (isPractice) R.string.practice_account_is_on else R.string.real_account_is_on),
        message = ResourceMessage(if (isPractice) R.string.click_here_switch_account_to_real else R.string.click_here_switch_account_to_practice),
        nextButton = ResourceMessage(R.string.next),
        stepNumber = LocalizedText.fromString("1/7"),
        contentState = ToastablePopup.createArgs(
            anchorIdResName = viewIdProvider.balanceButtonId(),
            gravity = DialogContentLayout.AnchorGravity.BOTTOM,
            anchorPoint = DialogContentLayout.AnchorPoint.BOTTOM,
            horizontalMargin = CoreServices.dimen(R.dimen.dp12),
            verticalMargin = CoreServices.dimen(R.dimen.dp8),
            topMargin = CoreServices.dimen(R.dimen.dp4)
        )
    )

    /**
     * The message resource is formatted with the app name as its argument. This is the only step
     * built with AllowTouch.NONE and isLastStep set to true.
     */
    override fun buildFinalStep() = FlatOnboardingStep(
        title = ResourceMessage(R.string.tour_completed),
        message = LocalizedText.fromResource(R.string.here_you_can_find_all_our_trading_n1, CoreServices.string(R.string.app_name)),
        nextButton = ResourceMessage(R.string.start_trading),
        stepNumber = LocalizedText.fromString("7/7"),
        contentState = ToastablePopup.createArgs(
            anchorIdResName = viewIdProvider.tutorialsId(),
            gravity = DialogContentLayout.AnchorGravity.RIGHT,
            anchorPoint = DialogContentLayout.AnchorPoint.RIGHT,
            horizontalMargin = CoreServices.dimen(R.dimen.dp12),
            bottomMargin = CoreServices.dimen(R.dimen.dp8),
            topMargin = CoreServices.dimen(R.dimen.dp4),
            allowTouch = DialogContentLayout.AllowTouch.NONE
        ),
        isLastStep = true
    )

    override fun buildMarketAnalysisStep() = FlatOnboardingStep(
        title = ResourceMessage(R.string.market_analysis),
        message = ResourceMessage(R.string.watch_the_market_with_market),
        nextButton = ResourceMessage(R.string.next),
        stepNumber = LocalizedText.fromString("5/7"),
        contentState = ToastablePopup.createArgs(
            anchorIdResName = viewIdProvider.marketAnalysisId(),
            gravity = DialogContentLayout.AnchorGravity.RIGHT,
            anchorPoint = DialogContentLayout.AnchorPoint.RIGHT,
            horizontalMargin = CoreServices.dimen(R.dimen.dp12),
            bottomMargin = CoreServices.dimen(R.dimen.dp8),
            topMargin = CoreServices.dimen(R.dimen.dp4)
        )
    )

    override fun buildAssetSelectorStep(): FlatOnboardingStep {
        // These values set the starting anchor before any view is measured. With offset 50, list
        // width 200 and a category height of 40, the rect is Rect(50, 50, 250, 170), since the
        // height is 40 × 3 = 120.
        val offset = CoreServices.dimen(R.dimen.dp50)
        val listWidth = CoreServices.dimen(R.dimen.assets_categories_list_width)
        val listHeight = CoreServices.dimen(R.dimen.assets_categories_list_height) * 3
        // Passed as onInitialized, so it runs against the live dialog once its view tree exists.
        val onLayout: (DialogContentLayout) -> Unit = { dialog ->
            listOf(
                viewIdProvider.trailingCategoryId(),
                viewIdProvider.binaryCategoryId(),
                viewIdProvider.digitalCategoryId(),
                viewIdProvider.fxCategoryId())
                .map {
                    // An id that is not found in the dialog's root gives null here instead of
                    // failing.
                    dialog.root().findViewById<View>(it)
                }.maxBy {
                    // Selects the category view with the greatest on-screen bottom, and null views
                    // count as 0. If all four are null, every key is 0, the first (null) element
                    // wins, the let block is skipped and the anchor keeps its starting rect.
                    it?.locationOnScreen()?.bottom.orIntZero()
                }?.let {
                    // keeps the anchor's bottom in sync with the view's layout
                    val listener = View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
                        dialog.anchor = Rect(dialog.anchor!!.left, dialog.anchor!!.top, dialog.anchor!!.right,
                            view.locationOnScreen().bottom)
                    }
                    // Only the bottom edge is replaced; left, top and right come from the current
                    // anchor, so the horizontal placement set above is preserved.
                    it.addOnLayoutChangeListener(listener)
                    // When the chosen view leaves the window, the layout listener is removed, so
                    // it stops writing into this dialog's anchor.
                    it.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewDetachedFromWindow(v: View) {
                            it.removeOnLayoutChangeListener(listener)
                        }

                        // Nothing needs to happen on attach; the listener is only added once,
                        // above.
                        override fun onViewAttachedToWindow(v: View) {
                        }
                    })

                    // add final position update
                    dialog.run {
                        // A layout-change listener fires only on later layouts, so the anchor is
                        // set once now from the view's current position.
                        anchor = Rect(anchor!!.left, anchor!!.top, anchor!!.right, it.locationOnScreen().bottom)
                    }
                }
        }
        // The popup hangs from the top-right of the anchor rect. The enter and exit actions
        // bracket this step's display.
        return FlatOnboardingStep(
            title = ResourceMessage(R.string.contract_trading_assets),
            message = ResourceMessage(R.string.these_are_assets_for_trading_on_contracts),
            nextButton = ResourceMessage(R.string.next),
            stepNumber = LocalizedText.fromString("3/7"),
            contentState = ToastablePopup.createArgs(
                anchor = Rect(offset, offset, listWidth + offset, listHeight + offset),
                gravity = DialogContentLayout.AnchorGravity.BOTTOM_RIGHT,
                anchorPoint = DialogContentLayout.AnchorPoint.TOP_RIGHT,
                horizontalMargin = CoreServices.dimen(R.dimen.dp12),
                bottomMargin = CoreServices.dimen(R.dimen.dp8),
                rightMargin = CoreServices.dimen(R.dimen.dp4),
                arrowSize = CoreServices.dimen(R.dimen._dp4)
            ),
            onInitialized = onLayout,
            enterAction = OnboardingAction.AssetSelectorEnter,
            exitAction = OnboardingAction.AssetSelectorExit
        )
    }

    /**
     * Anchored to the chats view, with the popup to its right and the same margins as the market
     * analysis step.
     */
    override fun buildSupportStep() = FlatOnboardingStep(
        title = ResourceMessage(R.string.support),
        message = ResourceMessage(R.string.do_not_hesitate_to_contact),
        nextButton = ResourceMessage(R.string.next),
        stepNumber = LocalizedText.fromString("6/7"),
        contentState = ToastablePopup.createArgs(
            anchorIdResName = viewIdProvider.chatsId(),
            gravity = DialogContentLayout.AnchorGravity.RIGHT,
            anchorPoint = DialogContentLayout.AnchorPoint.RIGHT,
            horizontalMargin = CoreServices.dimen(R.dimen.dp12),
            bottomMargin = CoreServices.dimen(R.dimen.dp8),
            topMargin = CoreServices.dimen(R.dimen.dp4)
        )
    )

    /**
     * The popup takes the anchor's bottom-left point but gravitates bottom-right. This step has an
     * enter action but no exit action, and it is flagged isPadded.
     */
    override fun buildAssetPanelStep() = FlatOnboardingStep(
        title = ResourceMessage(R.string.asset_panel),
        message = ResourceMessage(R.string.tap_the_plus_button),
        nextButton = ResourceMessage(R.string.next),
        stepNumber = LocalizedText.fromString("2/7"),
        contentState = ToastablePopup.createArgs(
            anchorIdResName = viewIdProvider.addButtonId(),
            gravity = DialogContentLayout.AnchorGravity.BOTTOM_RIGHT,
            anchorPoint = DialogContentLayout.AnchorPoint.BOTTOM_LEFT,
            horizontalMargin = CoreServices.dimen(R.dimen.dp12),
            verticalMargin = CoreServices.dimen(R.dimen.dp8),
            topMargin = CoreServices.dimen(R.dimen.dp4)
        ),
        enterAction = OnboardingAction.AssetPanelEnter,
        isPadded = true
    )
}
