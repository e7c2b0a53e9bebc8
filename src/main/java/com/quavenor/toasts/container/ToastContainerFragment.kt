/*
 * Shows toasts taken from the view model's toast queue and tracks one current toast and its
 * holder. Each value from the queue's stream is unwrapped on the UI scheduler, matched by subtype
 * to a layout and view holder, added to a FrameLayout container and passed, together with the
 * container's previous first child, to a pre-draw listener. A full-screen veil switches a holder
 * between expanded and collapsed, and expanding or collapsing also pauses or enables the queue
 * through setVeilEnabled. hideCurrentToast animates the first child out, removes that toast from
 * the queue by id and clears the shared currentHolder and currentToast fields.
 */
package com.quavenor.toasts.container

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.ViewModelProvider
import androidx.transition.TransitionManager
import androidx.viewbinding.ViewBindings

import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.util.Optional

import di.AppSchedulers
import unnamed.AlertToast
import unnamed.AlertToastHolder
import unnamed.ButtonTextsBinding
import unnamed.ClickListener
import unnamed.ClosedPositionToast
import unnamed.ClosedPositionToastHolder
import unnamed.CompactToast
import unnamed.CompactToastHolder
import unnamed.ContainerBinding
import unnamed.ErrorLogger
import unnamed.FavoriteAssetToast
import unnamed.FavoriteAssetToastHolder
import unnamed.FragmentRunnable
import unnamed.FragmentTask
import unnamed.FunctionAdapter
import unnamed.HolderClickListener
import unnamed.IconTitleBinding
import unnamed.MarginCallToast
import unnamed.MarginCallToastHolder
import unnamed.MergedLambda
import unnamed.OpenedPositionToast
import unnamed.OpenedPositionToastHolder
import unnamed.PlainToast
import unnamed.PlainToastHolder
import unnamed.StubTextsBinding
import unnamed.TickDealToast
import unnamed.TickDealToastHolder
import unnamed.ToastAlertBinding
import unnamed.ToastClosedPositionBinding
import unnamed.ToastContainerViewModel
import unnamed.ToastItem
import unnamed.ToastOpenedPositionBinding
import unnamed.ToastPlainBinding
import unnamed.ToastPreDrawListener
import unnamed.ToastSource
import unnamed.ToastTickDealBinding
import unnamed.ToastViewHolder
import unnamed.TwoLinesToast
import unnamed.TwoLinesToastHolder
import unnamed.Unreachable
import unnamed.hide
import unnamed.inflater
import unnamed.isInflated

/**
 * Acts as a ToastSource whose get hands the current toast to the holders it creates, since each
 * holder receives this fragment in its constructor.
 */
class ToastContainerFragment : IQFragment(), ToastSource {
    /** A listener of this screen's LiveData values, given to observers as a function. */
    interface Callback : (Any?) -> Unit

    companion object {
        /**
         * The fully qualified class name, used as the tag of the navigator entry below.
         */
        val TAG: String = ToastContainerFragment::class.java.name

        /**
         * Registers the fragment with null arguments, so onCreate falls back to false for the
         * horizontal flag.
         */
        fun navEntry() = NavigatorEntry.from(ToastContainerFragment::class.java, null, TAG)

        @JvmStatic
        fun newInstance(isHor: Boolean): ToastContainerFragment {
            return ToastContainerFragment().apply {
                arguments = Bundle().apply { putBoolean("ARG_IS_HORIZONT", isHor) }
            }
        }
    }

    /**
     * While true, setVeilEnabled pauses the queue whatever state it is asked for.
     */
    private var isTouchLocked = false

    /**
     * Set only by showToast; true while a holder is expanded, which also makes setVeilEnabled
     * pause the queue.
     */
    private var isToastShown = false
    private var isHorizontal = false

    /**
     * Non-null while a toast is on screen. Cleared by hideCurrentToast and by animateToastOut, and
     * back presses and veil taps act on whatever holder it holds.
     */
    private var currentHolder: ToastViewHolder<*>? = null
    /**
     * Set together with currentHolder when a toast arrives. Its id is what hideCurrentToast
     * removes from the queue.
     */
    private var currentToast: ToastItem? = null

    /**
     * Built once with this fragment and shared by every holder created in the observer.
     */
    private val actionListener = ToastActionListener(this)

    private lateinit var viewModel: ToastContainerViewModel

    private lateinit var binding: ContainerBinding

    /**
     * Back is consumed to dismiss the toast while a holder is current, so a visible toast closes
     * before the screen does.
     */
    override fun onBackPressed(fm: FragmentManager): Boolean {
        return if (currentHolder != null) {
            hideCurrentToast()
            true
        } else {
            super.onBackPressed(fm)
        }
    }

    /**
     * The index is ignored, and every call returns the current toast, or null when none is shown.
     */
    override fun get(index: Int): Any? {
        return currentToast
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The view model lives in this fragment's own ViewModelStore and is built by the
        // component's factory.
        val component = ToastContainerComponent.create(this).viewModelFactory()
        viewModel = ViewModelProvider(viewModelStore, component).get(ToastContainerViewModel::class.java)

        // With no arguments bundle, as with navEntry, the layout is treated as not horizontal.
        isHorizontal = arguments?.getBoolean("ARG_IS_HORIZONT") ?: false
    }

    /**
     * Binds the two required children by hand. The id variable follows the lookup being tried, so
     * missingView names the child that was absent, and the method then returns null without a
     * view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_toast_container, container, false)
        var id = R.id.toastContainer
        val toastContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.toastContainer)
        if (toastContainer != null) {
            id = R.id.toastVeil
            val toastVeil = ViewBindings.findChildViewById<View>(view, R.id.toastVeil)
            if (toastVeil != null) {
                val root = view as FrameLayout
                binding = ContainerBinding(root, toastContainer, toastVeil)
                return root
            }
        }
        missingView(view, id)
        return null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tap on the veil dismisses a holder that reports a veil. Otherwise it collapses the
        // current holder, which may be null.
        binding.toastVeil.setOnClickListener(object : ClickListener(0) {
            override fun onClicked(v: View) {
                if (currentHolder?.hasVeil() == true) {
                    hideCurrentToast()
                } else {
                    showToast(false, currentHolder)
                }
            }
        })

        // The queue's stream is mapped, moved to the UI scheduler and turned into LiveData tied to
        // the view lifecycle, so emissions stop being observed once the view is destroyed.
        LiveDataReactiveStreams.fromPublisher(
            viewModel.toastQueue.toasts()
                .map(FunctionAdapter(MergedLambda(8), 12))
                .observeOn(AppSchedulers.ui)
        ).observe(viewLifecycleOwner) { optional ->
            val toast = (optional as Optional<*>?)?.value as ToastItem?

            val container = binding.toastContainer as FrameLayout
            // Each subtype inflates its own layout. If any required child is missing, the error is
            // logged and the observer returns before any fragment state changes.
            val holder: ToastViewHolder<*>? = when (toast) {
                null -> null
                is TwoLinesToast -> {
                    val itemView = container.inflater().inflate(R.layout.item_toast_two_lines, container, false)
                    val close = ViewBindings.findChildViewById<ViewStub>(itemView, R.id.toastTwoClose)
                        ?: return@observe missingView(itemView, R.id.toastTwoClose)
                    // This child is only checked for existence and is not passed to the binding.
                    ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.toastTwoContainer)
                        ?: return@observe missingView(itemView, R.id.toastTwoContainer)
                    val message = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastTwoMessage)
                        ?: return@observe missingView(itemView, R.id.toastTwoMessage)
                    val title = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastTwoTitle)
                        ?: return@observe missingView(itemView, R.id.toastTwoTitle)
                    val twoLinesBinding = StubTextsBinding(itemView as LinearLayout, close, message, title, 3)
                    TwoLinesToastHolder(twoLinesBinding, actionListener, this).also { it.bind(toast) }
                }
                is PlainToast -> {
                    // Plain toasts use the generated binding's inflate rather than a manual
                    // lookup.
                    val plainBinding = ToastPlainBinding.inflate(container.inflater(), container)
                    PlainToastHolder(plainBinding, actionListener, this).also { it.bind(toast) }
                }
                is AlertToast -> {
                    val itemView = container.inflater().inflate(R.layout.item_toast_alert, container, false)
                    val close = ViewBindings.findChildViewById<ViewStub>(itemView, R.id.toastAlertClose)
                        ?: return@observe missingView(itemView, R.id.toastAlertClose)
                    val header = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastAlertHeader)
                        ?: return@observe missingView(itemView, R.id.toastAlertHeader)
                    val icon = ViewBindings.findChildViewById<ImageView>(itemView, R.id.toastAlertIcon)
                        ?: return@observe missingView(itemView, R.id.toastAlertIcon)
                    val time = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastAlertTime)
                        ?: return@observe missingView(itemView, R.id.toastAlertTime)
                    val title = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastAlertTitle)
                        ?: return@observe missingView(itemView, R.id.toastAlertTitle)
                    val value = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastAlertValue)
                        ?: return@observe missingView(itemView, R.id.toastAlertValue)
                    val alertBinding =
                        ToastAlertBinding(itemView as LinearLayout, close, header, icon, time, title, value)
                    AlertToastHolder(alertBinding, actionListener, this).also { it.bind(toast) }
                }
                is ClosedPositionToast -> {
                    val itemView = container.inflater().inflate(R.layout.item_toast_closed_position, container, false)
                    val rolloverStatus = ViewBindings.findChildViewById<TextView>(itemView, R.id.rolloverStatus)
                        ?: return@observe missingView(itemView, R.id.rolloverStatus)
                    val shareResults = ViewBindings.findChildViewById<TextView>(itemView, R.id.shareResults)
                        ?: return@observe missingView(itemView, R.id.shareResults)
                    val close = ViewBindings.findChildViewById<ViewStub>(itemView, R.id.toastClosedClose)
                        ?: return@observe missingView(itemView, R.id.toastClosedClose)
                    val details = ViewBindings.findChildViewById<ViewStub>(itemView, R.id.toastClosedDetails)
                        ?: return@observe missingView(itemView, R.id.toastClosedDetails)
                    val header = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastClosedHeader)
                        ?: return@observe missingView(itemView, R.id.toastClosedHeader)
                    val icon = ViewBindings.findChildViewById<ImageView>(itemView, R.id.toastClosedIcon)
                        ?: return@observe missingView(itemView, R.id.toastClosedIcon)
                    val time = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastClosedTime)
                        ?: return@observe missingView(itemView, R.id.toastClosedTime)
                    val title = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastClosedTitle)
                        ?: return@observe missingView(itemView, R.id.toastClosedTitle)
                    val value = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastClosedValue)
                        ?: return@observe missingView(itemView, R.id.toastClosedValue)
                    val closedBinding = ToastClosedPositionBinding(
                        itemView as LinearLayout, rolloverStatus, shareResults, close, details, header,
                        icon, time, title, value
                    )
                    ClosedPositionToastHolder(closedBinding, actionListener, this, this).also { it.bind(toast) }
                }
                is FavoriteAssetToast -> {
                    val itemView =
                        container.inflater().inflate(R.layout.item_toast_favorite_asset_added, container, false)
                    // The favourite layout is looked up with the closed-position icon id and the
                    // opened-position header and title ids.
                    val icon = ViewBindings.findChildViewById<ImageView>(itemView, R.id.toastClosedIcon)
                        ?: return@observe missingView(itemView, R.id.toastClosedIcon)
                    val header = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastOpenHeader)
                        ?: return@observe missingView(itemView, R.id.toastOpenHeader)
                    ViewBindings.findChildViewById<TextView>(itemView, R.id.toastOpenTitle)
                        ?: return@observe missingView(itemView, R.id.toastOpenTitle)
                    val favoriteBinding = IconTitleBinding(itemView as LinearLayout, icon, header, 3)
                    FavoriteAssetToastHolder(favoriteBinding, actionListener, this).also { it.bind(toast) }
                }
                is OpenedPositionToast -> {
                    val itemView = container.inflater().inflate(R.layout.item_toast_opened_position, container, false)
                    val icon = ViewBindings.findChildViewById<ImageView>(itemView, R.id.toastClosedIcon)
                        ?: return@observe missingView(itemView, R.id.toastClosedIcon)
                    val header = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastOpenHeader)
                        ?: return@observe missingView(itemView, R.id.toastOpenHeader)
                    val time = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastOpenTime)
                        ?: return@observe missingView(itemView, R.id.toastOpenTime)
                    val title = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastOpenTitle)
                        ?: return@observe missingView(itemView, R.id.toastOpenTitle)
                    val openedBinding = ToastOpenedPositionBinding(icon, itemView as LinearLayout, header, time, title)
                    OpenedPositionToastHolder(openedBinding.root, actionListener, this).also { it.bind(toast) }
                }
                is CompactToast -> {
                    // Compact toasts reuse the plain layout and binding and differ only in their
                    // holder.
                    val compactBinding = ToastPlainBinding.inflate(container.inflater(), container)
                    CompactToastHolder(compactBinding, actionListener, this).also { it.bind(toast) }
                }
                is TickDealToast -> {
                    val itemView = container.inflater().inflate(R.layout.item_toast_tick_deal, container, false)
                    val message = ViewBindings.findChildViewById<TextView>(itemView, R.id.toastMessage)
                        ?: return@observe missingView(itemView, R.id.toastMessage)
                    val close = ViewBindings.findChildViewById<ViewStub>(itemView, R.id.toastTickClose)
                        ?: return@observe missingView(itemView, R.id.toastTickClose)
                    ViewBindings.findChildViewById<LinearLayout>(itemView, R.id.toastTickDeal)
                        ?: return@observe missingView(itemView, R.id.toastTickDeal)
                    val tickBinding = ToastTickDealBinding(itemView as LinearLayout, message, close)
                    TickDealToastHolder(tickBinding, actionListener, this).also { it.bind(toast) }
                }
                is MarginCallToast -> {
                    val itemView = container.inflater().inflate(R.layout.item_toast_margin_call, container, false)
                    val button = ViewBindings.findChildViewById<Button>(itemView, R.id.button)
                        ?: return@observe missingView(itemView, R.id.button)
                    val clock = ViewBindings.findChildViewById<TextView>(itemView, R.id.clock)
                        ?: return@observe missingView(itemView, R.id.clock)
                    // The margin-call layout's root is a RelativeLayout, unlike the LinearLayout
                    // roots of the other manual bindings.
                    val layout = itemView as RelativeLayout
                    val text = ViewBindings.findChildViewById<TextView>(itemView, R.id.text)
                        ?: return@observe missingView(itemView, R.id.text)
                    ViewBindings.findChildViewById<TextView>(itemView, R.id.title)
                        ?: return@observe missingView(itemView, R.id.title)
                    val marginBinding = ButtonTextsBinding(layout, button, clock, text, 2)
                    MarginCallToastHolder(marginBinding, actionListener, this, this).also { it.bind(toast) }
                }
                else -> {
                    // Any other subtype is reported as unexpected, and the observer returns with
                    // the current toast left in place.
                    Unreachable.fail(toast, "Unexpected case: ")
                    return@observe
                }
            }

            if (toast != null && holder != null) {
                currentHolder = holder
                currentToast = toast

                // The old first child is captured before the new view is added, so the pre-draw
                // listener can replace or animate it.
                val previousToast: View? = container.getChildAt(0)

                val holderView: View = holder.itemView

                // fixed width in the horizontal layout
                if (isHorizontal) {
                    // The cast relies on the view having been inflated with the FrameLayout
                    // container as parent. The width is fixed to the dp355 dimension and centred.
                    holderView.layoutParams = (holderView.layoutParams as FrameLayout.LayoutParams).apply {
                        width = holderView.resources.getDimensionPixelSize(R.dimen.dp355)
                        gravity = Gravity.CENTER_HORIZONTAL
                    }
                }

                container.addView(holderView)

                // Holders that report a veil open expanded straight away, which also pauses the
                // queue through showToast.
                if (holder.hasVeil()) {
                    showToast(true, holder)
                }

                // The listener gets the new view twice, the previous child (null if the container
                // was empty), this fragment and the container, and runs before the new view's
                // first draw.
                holderView.viewTreeObserver.addOnPreDrawListener(
                    ToastPreDrawListener(holderView, previousToast, this, holderView, container)
                )
            } else {
                // A null toast, meaning an empty Optional, clears whatever toast is showing.
                hideCurrentToast()
            }
        }
    }

    /**
     * Animates and dequeues only when the container has a child. The current fields are cleared in
     * every case, so calling it with nothing shown is harmless.
     */
    fun hideCurrentToast() {
        val toast: ToastItem? = currentToast

        val previousToast = (binding.toastContainer as FrameLayout).getChildAt(0)
        if (previousToast != null) {
            // Collapses with a null holder, so only the veil fades and queue state is updated,
            // without touching the old holder's views.
            showToast(false, null)
            // Passing true slides the view left by its full width while it fades.
            animateToastOut(previousToast, true)
            toast?.let { viewModel.toastQueue.remove(it.id()) }
        }

        currentHolder = null
        currentToast = null
    }

    /**
     * Starts a fade and an optional slide. The holder is released at once rather than when the
     * animation ends.
     */
    private fun animateToastOut(previousToast: View, left: Boolean) {
        previousToast.animate()
            .alpha(0f)
            .translationX(if (left) -previousToast.width.toFloat() else 0f)
            .withEndAction(FragmentRunnable(this, 6))

        currentHolder?.release()
        currentHolder = null
    }

    /**
     * Sets isToastShown before setVeilEnabled reads it. For example, show=true sets isToastShown
     * to true and setVeilEnabled(false) pauses the queue, while show=false with touches unlocked
     * calls setEnabled(true).
     */
    private fun showToast(show: Boolean, holder: ToastViewHolder<*>?) {
        isToastShown = show
        setVeilEnabled(!show)
        // The holder's content is disabled while expanded, so only the close control and the veil
        // react to taps.
        holder?.content?.isEnabled = !show
        if (show) {
            if(holder != null){
                // The transition is started before the close stub and expand changes, so those
                // layout changes are animated.
                TransitionManager.beginDelayedTransition(holder.content as ViewGroup)
                holder.closeStub()?.also { stub ->
                    if(!stub.isInflated())
                        stub.inflate()
                    stub.visibility = View.VISIBLE
                    stub.setOnClickListener(HolderClickListener(holder, 8))
                }
                holder.onExpand()
            }
            // The veil is reset to transparent before it fades in, so it fades in the same way
            // each time.
            binding.toastVeil.run {
                visibility = View.VISIBLE
                alpha = 0f
                animate().alpha(1f)
            }
        } else {
            if(holder != null) {
                TransitionManager.beginDelayedTransition(holder.content as ViewGroup)
                holder.closeStub()?.hide()
                holder.onCollapse()
            }
            // Only the veil's alpha is animated here. The end action is handed to a FragmentTask
            // built with this fragment.
            binding.toastVeil.animate()
                .alpha(0f)
                .withEndAction(FragmentTask(this, 11))
        }
    }

    /**
     * Pauses the toast queue while touches are locked or a toast is shown,
     * otherwise passes the enabled state on.
     * @param enabled True if enable it, false otherwise
     */
    private fun setVeilEnabled(enabled: Boolean) {
        // A lock or an expanded toast takes priority over the requested state.
        if (isTouchLocked || isToastShown) {
            viewModel.toastQueue.pause()
        } else {
            viewModel.toastQueue.setEnabled(enabled)
        }
    }

    /**
     * Resolves the id to its resource name so the logged error names the missing child view.
     */
    private fun missingView(view: View, id: Int) {
        ErrorLogger.nullPointer("Missing required view with ID: " + view.resources.getResourceName(id))
    }

}
