/*
 * Shows a full-screen dialog that explains account categories, displays whether the user is pro or
 * retail, and links out to the apply and learn-more web pages. onCreateView builds the view
 * bindings by hand. It stores them in binding, topRow and bottomRow, which onViewCreated then
 * reads to set text, subscribe to pro status and attach click handlers. The open and close
 * animators fade the root background colour while scaling and fading the container. A
 * "popup_served" event is created when the view is set up and tracked when the view is destroyed.
 */
package com.quavenor.protrader.dialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TableRow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.analytics.Event
import com.quavenor.core.Analytics
import com.quavenor.core.Core
import com.quavenor.core.ui.animation.BackgroundColorAnimator
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.protrader.ProTraderWebType
import io.reactivex.disposables.CompositeDisposable
import di.AppSchedulers
import unnamed.AnalyticsTracker
import unnamed.AnimationInterpolators
import unnamed.AnimatorUtils
import unnamed.BaseDialogFragment
import unnamed.BottomRowBinding
import unnamed.ClickAnimations
import unnamed.DialogBinding
import unnamed.ErrorLogger
import unnamed.KeypadViews
import unnamed.NavigatorEntries
import unnamed.RxObservables
import unnamed.ToolbarBinding

class ProTraderBenefitsDialog : BaseDialogFragment() {

    companion object {
        /**
         * Wraps the button name in a "button_pressed" Event and sends it through AnalyticsTracker.
         */
        @JvmStatic
        fun trackButtonPress(button: String) {
            AnalyticsTracker.track(
                Event(
                    "button_pressed",
                    button
                )
            )
        }

        /**
         * Builds the navigator entry for this dialog, using the class as its key and
         * NavigatorEntry.DEFAULT_WEIGHT as its weight, with no extra argument.
         */
        fun navEntry(): NavigatorEntry = NavigatorEntries.create(
            ProTraderBenefitsDialog::class.java,
            NavigatorEntry.DEFAULT_WEIGHT,
            ProTraderBenefitsDialog::class.java,
            null
        )
    }

    //region BaseDialogFragment
    override fun onCreateOpenAnimator(): Animator =
        AnimatorSet().apply {
            // Gives the set the shared animationDuration so all three child animations run for the
            // same length.
            AnimatorUtils.setDuration(this, animationDuration)
            playTogether(
                BackgroundColorAnimator.create(
                    binding.background as FrameLayout,
                    ContextCompat.getColor(Core.appContext(), R.color.surface_transparent),
                    ContextCompat.getColor(Core.appContext(), R.color.overlay_primary)
                ).apply {
                    // Each child sets its own interpolator: the colour fade and alpha use
                    // fastOutSlowIn, and the scale uses an overshoot.
                    interpolator = AnimationInterpolators.fastOutSlowIn
                },
                ObjectAnimator.ofPropertyValuesHolder(
                    binding.container as LinearLayout,
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 1f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f, 1f),
                ).apply {
                    // A tension of 2.5 makes the container grow past full size before settling at
                    // 1, so it pops in from 40% scale.
                    interpolator = OvershootInterpolator(2.5F)
                },
                ObjectAnimator.ofFloat(binding.container as LinearLayout, View.ALPHA, 0f, 1f).apply {
                    interpolator = AnimationInterpolators.fastOutSlowIn
                },
            )
        }

    /**
     * Reverses the open animation: the background goes back to transparent and the container
     * shrinks to 40% and fades out.
     */
    override fun onCreateCloseAnimator(): Animator =
        AnimatorSet().apply {
            AnimatorUtils.setDuration(this, animationDuration)
            // The scale and alpha holders give only an end value, so ObjectAnimator starts from
            // the container's current values, even if the open animation is still running.
            playTogether(
                BackgroundColorAnimator.create(
                    binding.background as FrameLayout,
                    ContextCompat.getColor(Core.appContext(), R.color.overlay_primary),
                    ContextCompat.getColor(Core.appContext(), R.color.surface_transparent)
                ),
                ObjectAnimator.ofPropertyValuesHolder(
                    binding.container as LinearLayout,
                    PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f),
                    PropertyValuesHolder.ofFloat(View.SCALE_X, 0.4f),
                    PropertyValuesHolder.ofFloat(View.ALPHA, 0f),
                )
            )
            // Set on the AnimatorSet, so every child animation uses fastOutSlowIn, unlike the open
            // animator, which sets one per child.
            interpolator = AnimationInterpolators.fastOutSlowIn
        }

    /**
     * Consumes the back press by removing this dialog from the parent back stack.
     */
    override fun onBackPressed(): Boolean {
        parentFragmentManager.popBackStack()
        // Runs the pop right away, so the fragment is already removed by the time true is
        // returned.
        parentFragmentManager.executePendingTransactions()
        return true
    }
    //endregion

    lateinit var binding: DialogBinding
    lateinit var topRow: KeypadViews
    lateinit var bottomRow: BottomRowBinding

    /**
     * CompositeDisposable for this fragment; the proStatus subscription in onViewCreated is added
     * to subscriptions instead.
     */
    val disposables = CompositeDisposable()
    /**
     * Set at the end of onViewCreated and tracked in onDestroyView; it stays null if the view was
     * never set up.
     */
    var popupEvent: Event? = null

    /**
     * Looks up every required child by ID and wraps them in binding objects. The first missing
     * view stops the build: its resource name is reported through ErrorLogger.throwNullPointer and
     * null is returned.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_pro_trader_benefits, container, false)
        val rootLayout = view as FrameLayout
        // missingId always holds the last root-level ID looked up, so the shared report at the end
        // names whichever of bottom row, container, toolbar or top row was not found.
        var missingId = R.id.proBenefitsBottomRow
        val bottomRowView = ViewBindings.findChildViewById<View>(view, missingId)
        if (bottomRowView != null) {
            var rowId = R.id.proBenefitsLearnMore
            val learnMore = ViewBindings.findChildViewById<LinearLayout>(bottomRowView, rowId)
            if (learnMore == null) {
                ErrorLogger.throwNullPointer(
                    "Missing required view with ID: " + bottomRowView.resources.getResourceName(rowId)
                )
                return null
            }
            // rowId is reused for each bottom-row child, so each failure message names the child
            // that was just looked up.
            rowId = R.id.proTraderBenefitBackgroundCenter
            val backgroundCenter = ViewBindings.findChildViewById<View>(bottomRowView, rowId)
            if (backgroundCenter == null) {
                ErrorLogger.throwNullPointer(
                    "Missing required view with ID: " + bottomRowView.resources.getResourceName(rowId)
                )
                return null
            }
            rowId = R.id.proTraderBenefitSpace
            // The Space only has to be present; it is not kept in BottomRowBinding.
            if (ViewBindings.findChildViewById<Space>(bottomRowView, rowId) == null) {
                ErrorLogger.throwNullPointer(
                    "Missing required view with ID: " + bottomRowView.resources.getResourceName(rowId)
                )
                return null
            }
            rowId = R.id.proTypesApply
            val proTypesApply = ViewBindings.findChildViewById<TextView>(bottomRowView, rowId)
            if (proTypesApply == null) {
                ErrorLogger.throwNullPointer(
                    "Missing required view with ID: " + bottomRowView.resources.getResourceName(rowId)
                )
                return null
            }
            // Built only after all four bottom-row children are found.
            val bottomRowBinding = BottomRowBinding(bottomRowView as TableRow, learnMore, backgroundCenter, proTypesApply)
            missingId = R.id.proBenefitsContainer
            val containerLayout = ViewBindings.findChildViewById<LinearLayout>(view, missingId)
            // If the container is missing, missingId is proBenefitsContainer and the report at the
            // end names it.
            if (containerLayout != null) {
                missingId = R.id.proBenefitsToolbar
                val toolbarView = ViewBindings.findChildViewById<View>(view, missingId)
                if (toolbarView != null) {
                    var toolbarId = R.id.cancel
                    val cancel = ViewBindings.findChildViewById<ImageView>(toolbarView, toolbarId)
                    if (cancel == null) {
                        ErrorLogger.throwNullPointer(
                            "Missing required view with ID: " + toolbarView.resources.getResourceName(toolbarId)
                        )
                        return null
                    }
                    toolbarId = R.id.dialogTitle
                    val title = ViewBindings.findChildViewById<TextView>(toolbarView, toolbarId)
                    if (title == null) {
                        ErrorLogger.throwNullPointer(
                            "Missing required view with ID: " + toolbarView.resources.getResourceName(toolbarId)
                        )
                        return null
                    }
                    // Built from the cancel icon and title found above.
                    val toolbarBinding = ToolbarBinding(toolbarView as LinearLayout, cancel, title, 2)
                    missingId = R.id.proBenefitsTopRow
                    val topRowView = ViewBindings.findChildViewById<View>(view, missingId)
                    if (topRowView != null) {
                        var topRowId = R.id.proBenefitsAvatar
                        val avatar = ViewBindings.findChildViewById<ImageView>(topRowView, topRowId)
                        // If avatar is missing, topRowId is still proBenefitsAvatar; if
                        // currentType is missing, it is proBenefitsCurrentType. Either case falls
                        // through to the single report below.
                        if (avatar != null) {
                            topRowId = R.id.proBenefitsCurrentType
                            val currentType = ViewBindings.findChildViewById<TextView>(topRowView, topRowId)
                            if (currentType != null) {
                                val topRowBinding = KeypadViews(topRowView as TableRow, avatar, currentType)
                                // rootLayout is passed twice, so binding.root and
                                // binding.background are the same FrameLayout the open and close
                                // animators colour.
                                binding = DialogBinding(
                                    rootLayout,
                                    rootLayout,
                                    bottomRowBinding,
                                    containerLayout,
                                    toolbarBinding,
                                    topRowBinding
                                )
                                // topRow and bottomRow are lateinit and only set on this success
                                // path, so onViewCreated and the animators can read them only
                                // after this return.
                                topRow = topRowBinding
                                bottomRow = binding.bottomRow as BottomRowBinding
                                return binding.root as FrameLayout
                            }
                        }
                        ErrorLogger.throwNullPointer(
                            "Missing required view with ID: " + topRowView.resources.getResourceName(topRowId)
                        )
                        return null
                    }
                }
            }
        }
        // Reached when a root-level child is missing; missingId names the one that failed.
        ErrorLogger.throwNullPointer("Missing required view with ID: " + view.resources.getResourceName(missingId))
        return null
    }

    /**
     * Finishes the popup event with calcDuration and tracks it once per destroyed view, after the
     * base teardown.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        popupEvent?.apply {
            calcDuration()
            AnalyticsTracker.track(this)
        }
    }

    /**
     * Sets the toolbar title and cancel action, then shows "retail" as the current type until
     * RxObservables.proStatus, observed on the UI scheduler, delivers a value and replaces it with
     * pro or retail. Stream errors are only logged. Tapping the background pops the back stack.
     * Learn more and apply each open ProTraderWebActivity and track the press.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Renders this dialog's view tree with a software layer instead of a hardware one.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

        (binding.toolbar as ToolbarBinding).run {
            (title as TextView).setText(R.string.introducing_account_categories)

            (cancel as ImageView).setOnClickListener { activity?.onBackPressed() }
        }

        // show
        RxObservables.proStatus
            .subscribeOn(AppSchedulers.background)
            .observeOn(AppSchedulers.ui)
            .subscribe(
                { isPro ->
                    val typeName = if (isPro) R.string.pro else R.string.retail
                    (topRow.currentType as TextView).text =
                        getString(R.string.your_type_n1, getString(typeName))
                },
                { it.log() }
            )
            .let { subscriptions.add(it) }
        (topRow.currentType as TextView).text = getString(R.string.your_type_n1, getString(R.string.retail))

        // actions
        (binding.background as FrameLayout).setOnClickListener { parentFragmentManager.popBackStack() }
        (bottomRow.learnMore as LinearLayout).setOnClickListener {
            // If the fragment has no activity, nothing is opened and no press is tracked.
            activity?.let {
                ProTraderWebActivity.show(
                    activity = it,
                    type = ProTraderWebType.MOR_INFO
                )
                // Tracked after the web activity is asked to show, using the learn-more button
                // name.
                trackButtonPress(Analytics.ProTraders.Button.LEARN_MORE)
            }
        }
        (bottomRow.proTypesApply as TextView).setOnClickListener {
            // Same flow as learn more, but opens the apply page and tracks the apply button.
            activity?.let {
                ProTraderWebActivity.show(
                    activity = it,
                    type = ProTraderWebType.APPLY
                )
                trackButtonPress(Analytics.ProTraders.Button.APPLY)
            }
        }

        // Only the learn-more row gets the press animation; the apply text has none.
        ClickAnimations.attach(bottomRow.learnMore as LinearLayout, 0.5F, 0.95F)

        // action tracking
        popupEvent = Event("popup_served", "pro-traders-intro_show")
    }
}
