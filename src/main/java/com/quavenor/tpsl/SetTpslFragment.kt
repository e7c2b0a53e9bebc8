/*
 * Fragment for the take-profit and stop-loss settings screen. onCreateView inflates a root layout
 * holding content, border and keypad frames, then looks up every required child by id. A missing
 * child throws NullPointerException with its resource name. The settings layout is then inflated,
 * its views collected into a binding, and it is added to the content frame. The view model is
 * created on first access, asked for state in both onCreateView and onViewCreated, and in
 * onDestroy its subscriptions are disposed and its state set to null.
 */
package com.quavenor.tpsl

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.AmountField
import com.quavenor.core.ui.widget.TitleBar
import di.AppSchedulers
import unnamed.ActivityDelegate
import unnamed.ClickAnimationsFragment
import unnamed.FragmentTpslBinding
import unnamed.FragmentTpslRootBinding
import unnamed.NavigatorEntries

class SetTpslFragment : ClickAnimationsFragment() {

    /**
     * Kotlin's default lazy, so TpslViewModel is built once, on the first read of viewModel.
     */
    private val viewModelLazy = lazy { TpslViewModel() }
    private val viewModel by viewModelLazy

    /**
     * Null until onCreateView assigns it.
     */
    private var binding: FragmentTpslBinding? = null

    companion object {
        /**
         * A getter, so every read builds a new entry for this fragment class.
         */
        val navigatorEntry: NavigatorEntry
            get() = NavigatorEntries.create(
                SetTpslFragment::class.java,
                NavigatorEntry.Companion,
                SetTpslFragment::class.java,
                null
            )
    }

    /**
     * super.close is handed to AppSchedulers.main.post instead of being called directly. It runs
     * whenever that scheduler executes the posted block.
     */
    override fun close() {
        AppSchedulers.main.post {
            super.close()
        }
    }

    /**
     * confirmationOther is a frame inside this fragment's root layout, which onCreateView only
     * checks is present.
     */
    override fun getContainerId() = R.id.confirmationOther

    /**
     * Returns true for every back press.
     */
    override fun onBackPressed(): Boolean = true

    override fun getTitle(): NavigatorEntry? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returning Nothing lets this sit after each ?:, so every lookup below yields a non-null
        // view.
        fun missingView(view: View, id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Inflated with attachToRoot false, and returned to the framework to attach.
        val root = inflater.inflate(R.layout.fragment_tpsl_root, container, false)
        // The result is discarded, so this lookup only makes a missing confirmationOther frame
        // throw early.
        ViewBindings.findChildViewById<FrameLayout>(root, R.id.confirmationOther)
            ?: missingView(root, R.id.confirmationOther)
        val content = ViewBindings.findChildViewById<FrameLayout>(root, R.id.content)
            ?: missingView(root, R.id.content)
        val contentBorder = ViewBindings.findChildViewById<View>(root, R.id.contentBorder)
            ?: missingView(root, R.id.contentBorder)
        val keypad = ViewBindings.findChildViewById<FrameLayout>(root, R.id.keypad)
            ?: missingView(root, R.id.keypad)
        FragmentTpslRootBinding(root as ConstraintLayout, content, contentBorder, keypad)

        // Inflated with content as parent for layout params but not attached. The view joins
        // content only at the addView call below.
        val view = layoutInflater.inflate(R.layout.fragment_tpsl, content, false)
        val autoMarginDesc = ViewBindings.findChildViewById<TextView>(view, R.id.autoMarginDesc)
            ?: missingView(view, R.id.autoMarginDesc)
        val autoMarginSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.autoMarginSwitch)
            ?: missingView(view, R.id.autoMarginSwitch)
        val autoMarginTitle = ViewBindings.findChildViewById<TextView>(view, R.id.autoMarginTitle)
            ?: missingView(view, R.id.autoMarginTitle)
        val current = ViewBindings.findChildViewById<TextView>(view, R.id.current)
            ?: missingView(view, R.id.current)
        val enableSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.enableSwitch)
            ?: missingView(view, R.id.enableSwitch)
        // Assumes the settings layout's root is a LinearLayout. Any other root throws
        // ClassCastException.
        val layout = view as LinearLayout
        val money = ViewBindings.findChildViewById<AmountField>(view, R.id.money)
            ?: missingView(view, R.id.money)
        val moneyTitle = ViewBindings.findChildViewById<TextView>(view, R.id.moneyTitle)
            ?: missingView(view, R.id.moneyTitle)
        val moneyView = ViewBindings.findChildViewById<View>(view, R.id.moneyView)
            ?: missingView(view, R.id.moneyView)
        val percent = ViewBindings.findChildViewById<AmountField>(view, R.id.percent)
            ?: missingView(view, R.id.percent)
        val percentTitle = ViewBindings.findChildViewById<TextView>(view, R.id.percentTitle)
            ?: missingView(view, R.id.percentTitle)
        val percentView = ViewBindings.findChildViewById<View>(view, R.id.percentView)
            ?: missingView(view, R.id.percentView)
        val price = ViewBindings.findChildViewById<AmountField>(view, R.id.price)
            ?: missingView(view, R.id.price)
        val priceTitle = ViewBindings.findChildViewById<TextView>(view, R.id.priceTitle)
            ?: missingView(view, R.id.priceTitle)
        val priceView = ViewBindings.findChildViewById<View>(view, R.id.priceView)
            ?: missingView(view, R.id.priceView)
        val save = ViewBindings.findChildViewById<TextView>(view, R.id.save)
            ?: missingView(view, R.id.save)
        val scrollView = ViewBindings.findChildViewById<NestedScrollView>(view, R.id.scrollView)
            ?: missingView(view, R.id.scrollView)
        val scrollableContent = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.scrollableContent)
            ?: missingView(view, R.id.scrollableContent)
        val slTooClose = ViewBindings.findChildViewById<TextView>(view, R.id.slTooClose)
            ?: missingView(view, R.id.slTooClose)
        val slTooCloseIcon = ViewBindings.findChildViewById<ImageView>(view, R.id.slTooCloseIcon)
            ?: missingView(view, R.id.slTooCloseIcon)
        val subtitle = ViewBindings.findChildViewById<TextView>(view, R.id.subtitle)
            ?: missingView(view, R.id.subtitle)
        val titleBar = ViewBindings.findChildViewById<TitleBar>(view, R.id.titleBar)
            ?: missingView(view, R.id.titleBar)
        val toggleView = ViewBindings.findChildViewById<View>(view, R.id.toggleView)
            ?: missingView(view, R.id.toggleView)
        val trailingStopDesc = ViewBindings.findChildViewById<TextView>(view, R.id.trailingStopDesc)
            ?: missingView(view, R.id.trailingStopDesc)
        val trailingStopSwitch = ViewBindings.findChildViewById<SwitchCompat>(view, R.id.trailingStopSwitch)
            ?: missingView(view, R.id.trailingStopSwitch)
        val trailingStopTitle = ViewBindings.findChildViewById<TextView>(view, R.id.trailingStopTitle)
            ?: missingView(view, R.id.trailingStopTitle)

        binding = FragmentTpslBinding(
            layout, autoMarginDesc, autoMarginSwitch, autoMarginTitle,
            current, enableSwitch, layout, money, moneyTitle,
            moneyView, percent, percentTitle, percentView, price,
            priceTitle, priceView, save, scrollView, scrollableContent,
            slTooClose, slTooCloseIcon, subtitle, titleBar, toggleView,
            trailingStopDesc, trailingStopSwitch, trailingStopTitle
        )
        // Requests state while the settings view is built but not yet attached. onViewCreated
        // requests it again.
        viewModel.getState()
        content.addView(view)
        return root
    }

    /**
     * The view model's subscriptions are disposed and its state is set to null before the base
     * class is destroyed.
     */
    override fun onDestroy() {
        val model = viewModel
        model.disposables.dispose()
        model.stateData.value = null

        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registers an ActivityDelegate built from the host activity and 3 before state is
        // requested.
        addDelegate(ActivityDelegate(activity, 3))

        viewModel.getState()
    }

}
