/*
 * Shows a popup response as a dismissable toast dialog whose content and behaviour come from
 * TemplateToastViewModel state. navEntry stores the popup in the arguments, and the popup getter
 * reads it back for the view model. onCreateView binds title, message, optional link and buttons,
 * and each button posts an action to the view model. Any emitted action closes the fragment
 * through closeSafely. A "popup_served" analytics event is built with the view and sent in
 * onDestroyView, while onStart and onStop arm and cancel an optional auto-hide timer.
 */
package com.quavenor.fragment.dialog.popup.toast

import extensions.FragmentExtensions
import ui.BindingInflater

import com.quavenor.analytics.AnalyticsEventBuilder

import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.quavenor.fragment.dialog.popup.toast.HideRunnable
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager

import com.google.gson.JsonObject
import com.quavenor.R
import com.quavenor.core.Core
import com.quavenor.core.microservices.popupserver.response.PopupResponse
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.hor.app.IQHorApplication

import java.util.concurrent.TimeUnit

import links.ClickableLink
import com.quavenor.fragment.dialog.popup.toast.LinkClickListener
import links.LinkSpans
import links.OrderInfoMapper

import databinding.TemplateToastBinding
import unnamed.ClickListener
import unnamed.ViewUtils

class TemplateToast : IQFragment() {
    /** A listener of this screen's LiveData values, given to observers as a function. */
    interface Function : (Any?) -> Unit

    companion object {
        /**
         * Stores the popup under "arg.popup", the same key the popup getter reads.
         */
        fun navEntry(popup: PopupResponse) = NavigatorEntry.dialog<TemplateToast>(
            params = bundleOf("arg.popup" to popup)
        )
    }

    /**
     * Reads the arguments again on every access, using the typed getParcelable overload on API 33
     * and newer; throws IllegalArgumentException if the argument is absent.
     */
    private val popup: PopupResponse
        get() {
            val bundle = FragmentExtensions.arguments(this)
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                bundle.getParcelable("arg.popup", PopupResponse::class.java)
            } else {
                bundle.getParcelable("arg.popup")
            }
            requireNotNull(parcelable) { "Required value 'arg.popup' was null" }
            return parcelable as PopupResponse
        }
    /**
     * The no-argument Handler uses the creating thread's Looper; hideRunnable is posted to it in
     * onStart and removed in onStop.
     */
    private val handler = Handler()
    private val hideRunnable = HideRunnable(this, 2)
    private lateinit var binding: TemplateToastBinding

    private val viewModel by lazy { TemplateToastViewModel.get(this, popup) }
    /**
     * Null means no auto-hide; it is set in onCreateView, which runs before onStart reads it.
     */
    private var autoHideSeconds: Long? = null
    /**
     * Stays null when the view model state is already closed, so nothing is sent in that case.
     */
    private var analyticsEvent: AnalyticsEventBuilder? = null

    /**
     * Always consumes the back press and turns it into a close request.
     */
    override fun onBackPressed(activity: FragmentManager): Boolean {
        closeSafely()
        return true
    }

    /**
     * Pops only while attached and before state is saved, because popBackStack after
     * onSaveInstanceState throws IllegalStateException.
     */
    private fun closeSafely() {
        if (activity != null && isAdded && !isStateSaved) {
            FragmentExtensions.fragmentManager(this).popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val vm = TemplateToastViewModel.get(this, popup)
        val state = vm.state

        // A closed state pops the fragment and creates no view, so no bindings, observers or
        // analytics event are set up.
        if (state.isClosed) {
            closeSafely()
            return null
        }

        autoHideSeconds = state.autoHideSeconds
        val popupResponse = popup
        analyticsEvent = (Core.getInstance() as IQHorApplication).analytics()
            .createEvent(
                "popup_served",
                "pop-up_show",
                popupResponse.id.toDouble(),
                JsonObject().apply {
                    addProperty("type", popupResponse.type.toString())
                    addProperty("category", popupResponse.category.toString())
                }
            )

        // Reads vm.state again at click time, so the current dismissAsClose and action are used
        // rather than the values captured at creation.
        val actionClickListener = object : ClickListener(0) {
            override fun onSafeClick(v: View) {
                val state = vm.state

                when (v.id) {
                    // The close button reports either Close or Dismiss, chosen by the state's
                    // dismissAsClose flag.
                    R.id.toastCloseBtn -> if (state.dismissAsClose) {
                        vm.actionEvents.setValue(TemplateToastViewModel.Action.Close)
                    } else {
                        vm.actionEvents.setValue(TemplateToastViewModel.Action.Dismiss)
                    }

                    R.id.accept -> {
                        vm.actionEvents.setValue(state.action)
                    }
                }
            }
        }

        binding = (BindingInflater.inflate(container, inflater, R.layout.template_toast) as TemplateToastBinding).apply {
            toastCloseBtn.setOnClickListener(actionClickListener)
            accept.setOnClickListener(actionClickListener)

            toastTitle.text = state.title
            val textLink = state.link
            // With a link, the message is rendered through LinkSpans; each link click runs the
            // base listener, then sends a "button_pressed" event carrying the popup id and the
            // link url.
            if (textLink != null) {
                val positiveText = state.message

                LinkSpans.applyLinks(OrderInfoMapper(
                    arrayOf(textLink),
                    message,
                    positiveText,
                    onLinkClick = object : LinkClickListener(FragmentExtensions.context(this@TemplateToast)) {
                        override fun onClick(link: ClickableLink) {
                            super.onClick(link)
                            val shownPopup = vm.popup
                            val popupId = shownPopup.id
                            (Core.getInstance() as IQHorApplication).analytics().createEvent(
                                "button_pressed",
                                "pop-up_open-link",
                                popupId.toDouble(),
                                JsonObject().apply {
                                    addProperty("link", link.url)
                                }
                            ).send()
                        }
                    }
                ))
            } else {
                message.text = state.message
            }

            // When the state's action is Close itself, the accept button and separator are hidden,
            // leaving only the close button.
            if (state.action == TemplateToastViewModel.Action.Close) {
                ViewUtils.gone(separator)
                ViewUtils.gone(accept)
            }

            accept.setText(state.action.text)
        }

        // Any action, including accept, closes the toast; the observer follows this fragment's
        // view lifecycle.
        vm.actions.observe(viewLifecycleOwner) { closeSafely() }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Sends the show event built in onCreateView once the view is torn down.
        analyticsEvent?.send()
    }

    override fun onStart() {
        super.onStart()
        // Each start posts the full delay again, for example 5 seconds becomes 5000 ms. Because
        // onStop removes the runnable, the countdown restarts from zero after the screen returns.
        autoHideSeconds?.also {
            handler.postDelayed(hideRunnable, TimeUnit.SECONDS.toMillis(it))
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels a pending hide so it cannot run while the fragment is stopped.
        handler.removeCallbacks(hideRunnable)
    }
}
