/*
 * Lists the user's chat rooms and narrows them by name as the user types. Typed text goes into the
 * search view model's query processor and comes back through its searchTextLiveData, which drives
 * the current filter. Each new rooms list replaces the filter and reapplies the latest search
 * text.
 */
package com.quavenor.chat.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.chat.component.RoomsAdapter
import com.quavenor.chat.viewmodel.RoomsViewModel
import com.quavenor.chat.viewmodel.SearchRoomViewModel
import com.quavenor.core.microservices.chat.response.ChatRoom
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.util.IndexedFilter
import com.quavenor.instrument.marginal.isolated.FilterTarget
import filtering.Extractor

/**
 * The chat rooms list (the left panel's Chats): the user's rooms from [RoomsViewModel], narrowed by
 * the search text that [SearchRoomViewModel] passes on, through the rooms' [IndexedFilter].
 */
class RoomsFragment : IQFragment(R.layout.fragment_chat_rooms) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = RoomsAdapter()
        view.requireViewById<RecyclerView>(R.id.chatRoomsList).apply {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
        val search = SearchRoomViewModel.get(requireActivity())
        // Stays null until the first rooms arrive; search text before then is not lost, because
        // the new filter is applied to the live data's current value.
        var filter: IndexedFilter<ChatRoom, String>? = null
        observe(RoomsViewModel.get(this).rooms) { rooms ->
            filter = IndexedFilter(IndexedFilter.from<ChatRoom, String>(rooms.orEmpty()).apply {
                extractor = Extractor { it.getName() }
                publishTarget = FilterTarget(adapter)
                filterTarget = FilterTarget(adapter)
            }).also { it.filter(search.searchTextLiveData.value ?: "") }
        }
        observe(search.searchTextLiveData) { filter?.filter(it) }
        // The text is not filtered here directly but passed to the query processor, and it returns
        // through searchTextLiveData.
        view.requireViewById<EditText>(R.id.chatRoomsSearch).doAfterTextChanged { search.queryProcessor.onNext(it?.toString().orEmpty()) }
    }

    companion object {
        const val TAG = "RoomsFragment"
    }
}
