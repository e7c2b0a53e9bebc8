/*
 * Lists every operation kind from TransactionRequestsImpl.supportedTypes and checks those in the
 * history graph's filter repository. The repository is the state this screen shares with the
 * history. Its types stream drives the list, and a tap only toggles a kind in the repository. The
 * list is redrawn when the stream emits again. Back and Apply hand this fragment to the history
 * router's actions.
 */
package quavenor.operationhistory.filter

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.microservices.transaction.TransactionRequestsImpl
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.widget.TitleBar
import io.reactivex.android.schedulers.AndroidSchedulers
import quavenor.operationhistory.OperationHistoryComponent
import quavenor.operationhistory.filter.list.ApplyClicked
import quavenor.operationhistory.filter.list.BackClicked
import unnamed.OperationItem
import unnamed.SelectionAdapter

/**
 * The screen of one operation-history filter, opened with its [FilterType] under "ARG_FILTER_TYPE":
 * the operation kinds, each checked while picked (a tap picks or drops it); Apply and back return to
 * the history, which lists the picked kinds.
 */
class OperationHistoryFilterFragment : IQFragment(R.layout.operation_history_filter) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val history = OperationHistoryComponent.create(this)
        val filters = history.filterRepository()
        val kinds = TransactionRequestsImpl.supportedTypes
        val list = view.requireViewById<RecyclerView>(R.id.filterList)
        list.layoutManager = LinearLayoutManager(view.context)
        // Each emission of the picked set rebuilds every row, on the main thread because the list
        // is touched. A label such as "deposit-bonus" becomes "Deposit bonus".
        addDisposable(filters.types.observeOn(AndroidSchedulers.mainThread()).subscribe { picked ->
            val items = kinds.map { kind ->
                OperationItem(kind.serverValue.replaceFirstChar { it.uppercase() }.replace('-', ' '), kind in picked)
            }
            // Rows follow kinds' order, so the tapped row's index finds its kind. The old views
            // are recycled in place rather than removed.
            list.swapAdapter(SelectionAdapter(items, true) { item -> filters.toggle(kinds[items.indexOf(item)]) }, false)
        })
        view.requireViewById<TitleBar>(R.id.titleBar).setOnIconClickListener { BackClicked(history.router)(this) }
        view.requireViewById<View>(R.id.filterApply).setOnClickListener { ApplyClicked(history.router)(this) }
    }
}
