/*
 * Shows the user's price alerts in a list fed by the view model's `items`. The view model is built
 * by a factory that wires the alerts repository to the bus, the auth manager and the default asset
 * manager; the interactor is kept on the view model, so it outlives a recreated view. A tapped
 * alert is first resolved to its asset, then handed with the alert to the interactor.
 */
package com.quavenor.alerts.ui.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.alerts.data.AlertsRepositoryImpl
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.ui.fragment.IQFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import mh.AlertRequests
import u7.ListItem
import u7.ProgressListItem

/**
 * The user's price alerts: one row per alert (its asset, price and date) under a progress row until
 * the data arrives. "Add" and a tap on an alert go to the screen's interactor
 * ([AlertsListInteractor.PROVIDER]), when one is set.
 */
internal class AlertsListFragment : IQFragment() {

    /**
     * Set in onCreateView before anything else reads it; openAlert and the "Add" click go through
     * it.
     */
    private lateinit var viewModel: AlertsListViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_alerts_list, container, false)
        // The provider is scoped to this fragment, so a view model that is already stored is
        // returned and the factory runs only when there is none.
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AlertsListViewModel(AlertsRepositoryImpl(AlertRequests.Bus, AuthManager), assets.AssetManager.Default) as T
        })[AlertsListViewModel::class.java]
        // The interactor is set only when the view model has none yet. If reading PROVIDER throws,
        // the list works without one, and "Add" and taps then do nothing.
        if (viewModel.interactor == null && runCatching { AlertsListInteractor.PROVIDER }.isSuccess) {
            viewModel.interactor = AlertsListInteractor.PROVIDER(this)
        }
        val list = view.findViewById<RecyclerView>(R.id.alertsList)!!
        val adapter = AlertsAdapter { item -> openAlert(item) }
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        view.findViewById<View>(R.id.alertsAdd)!!.setOnClickListener { viewModel.interactor?.onAddAlertClick() }
        // Tied to the view's lifecycle, so updates stop when the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner) { adapter.submit(it) }
        return view
    }

    private fun openAlert(item: AlertListItem) {
        val interactor = viewModel.interactor ?: return
        // An alert with no instrument type cannot be looked up, so the tap is ignored.
        val type = item.alert.instrumentTypes.firstOrNull() ?: return
        // A failed lookup is dropped silently; a found asset reaches the interactor on the main
        // thread.
        addDisposable(assets.AssetManager.Default.getAsset(item.alert.assetId, type)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {}, onSuccess = { asset -> interactor.onAlertClick(asset, item.alert) }))
    }

    private class AlertsAdapter(private val onClick: (AlertListItem) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<ListItem> = emptyList()

        fun submit(list: List<ListItem>) {
            items = list
            // The whole list is redrawn on every submit.
            notifyDataSetChanged()
        }

        override fun getItemCount(): Int = items.size

        /**
         * Type 0 is the progress row; every other item gets type 1 and the alert layout.
         */
        override fun getItemViewType(position: Int): Int = if (items[position] is ProgressListItem) 0 else 1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val layout = if (viewType == 0) R.layout.alerts_list_progress else R.layout.alerts_list_item
            return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Progress rows need no binding; any item that is not an alert stays as inflated.
            val item = items[position] as? AlertListItem ?: return
            // An alert with no value shows empty text.
            holder.itemView.findViewById<TextView>(R.id.alertsItemValue)!!.text = item.alert.value?.toString().orEmpty()
            holder.itemView.findViewById<TextView>(R.id.alertsItemDate)!!.text = item.createdAt
            holder.itemView.setOnClickListener { onClick(item) }
        }
    }
}
