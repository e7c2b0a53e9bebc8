/*
 * Screen listing the two-factor methods. When its view is created it binds the list and title bar
 * and builds an adapter from a progress delegate and an ItemDelegate. The view model's items
 * LiveData then feeds that adapter, and the view model's errors are shown as toasts. Last, it asks
 * the view model for a refresh and attaches a screen analytics observer.
 */
package com.quavenor.security.twofactor.multi

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.Analytics
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import com.quavenor.core.ui.widget.TitleBar
import com.quavenor.core.ui.widget.recyclerview.adapter.IQAdapterDelegate
import com.quavenor.core.ui.widget.recyclerview.adapter.createDelegatesAdapter
import com.quavenor.core.util.AnalyticsLifecycleObserver
import unnamed.ClickListener
import unnamed.ViewSpacing
import androidx.lifecycle.LiveData
import com.quavenor.core.CoreServices

class MultiTwoFactorSettingsFragment : IQFragment(R.layout.fragment_multi_two_factor_settings) {
    /** A listener of the settings' changes, given to LiveData observers as a function. */
    interface MultiTwoFactorSettingsChangeCallback : (Any?) -> Unit

    companion object {
        val navEntry: NavigatorEntry
            get() = NavigatorEntry.from(MultiTwoFactorSettingsFragment::class.java)
    }

    val backEnabled = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both lookups throw NullPointerException naming the missing resource if the layout lacks
        // that view.
        val list = ViewBindings.findChildViewById<RecyclerView>(view, R.id.list)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.list))
        val titleBar = ViewBindings.findChildViewById<TitleBar>(view, R.id.titleBar)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.titleBar))

        val viewModel = MultiTwoFactorViewModel.get(this)
        val adapter = createDelegatesAdapter(
            IQAdapterDelegate.staticDelegate(R.layout.item_progress),
            ItemDelegate(viewModel),
        )

        // Any tap on the title bar closes the screen.
        titleBar.setOnClickListener(object : ClickListener(0) {
            override fun onViewClick(view: View) {
                close()
            }
        })
        list.adapter = adapter
        val dimension = resources.getDimension(R.dimen.dp1)
        // The one-dp dimension is passed as both spacing values.
        ViewSpacing.applySpacing(list, dimension, false, dimension)

        observeErrors(viewModel.errors)
        // Observers are tied to viewLifecycleOwner, so they stop with the view rather than the
        // fragment; each new list replaces the adapter's contents.
        viewModel.items.observe(viewLifecycleOwner) { adapter.setList(it) }

        // The refresh is requested only after both observers are registered, once per view
        // creation.
        viewModel.refreshRequests.onNext(Unit)
        addLifecycleObserver(AnalyticsLifecycleObserver(Analytics.get().createEvent("screen_opened", "2step-auth")))
    }

    /** Each error [errors] reports is shown as a toast with its message. */
    private fun observeErrors(errors: LiveData<Throwable>) =
        errors.observe(viewLifecycleOwner) { CoreServices.showToast(it.message ?: getString(R.string.common_request_failed)) }
}
