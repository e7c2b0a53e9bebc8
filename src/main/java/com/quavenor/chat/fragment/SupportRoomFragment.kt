/*
 * Shows the support room's chat. onViewCreated sets up a reversed list whose rows the view model's
 * messages feed through a converter, builds the bottom bar from the current chat state and
 * rebuilds it on each state change. It then looks up the support room's id once from the rooms
 * supplier. Only after that id is known are the posting state and messages loaded and sends
 * accepted. Every Rx subscription goes into one CompositeDisposable, which is cleared with the
 * view.
 */
package com.quavenor.chat.fragment

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import chatdata.Rooms
import chatdata.SupportChatRepository
import chatitems.AttachmentItem
import chatitems.EmptyItem
import chatitems.LoadMoreItem
import chatitems.LoadingItem
import chatitems.MessageItem
import chatitems.SuggestionItem
import com.quavenor.R
import com.quavenor.chat.ChatState
import com.quavenor.chat.repository.StateRepository
import com.quavenor.chat.viewmodel.SupportMessagesConverter
import com.quavenor.chat.viewmodel.SupportRoomViewModel
import com.quavenor.core.microservices.chat.response.ChatRoomType
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.navigation.NavigatorEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import unnamed.NavigatorEntries

/**
 * The support chat: the user's support room (from the rooms list), its messages newest at the
 * bottom (through [SupportRoomViewModel] and [SupportMessagesConverter]) and the room's bottom bar,
 * which for a support room is the message input.
 */
class SupportRoomFragment : IQFragment(R.layout.fragment_support_room) {

    /**
     * Read through SupportRoomViewModel.get() on each access rather than stored in the fragment.
     */
    private val viewModel get() = SupportRoomViewModel.get()
    private val disposables = CompositeDisposable()
    /**
     * Replaced by whatever nextDelegate returns, which may be the same bar or a new one that took
     * over the container.
     */
    private var bottomBarDelegate: RoomBottomBarDelegate? = null

    /** The support room's id, once the rooms list gave it. */
    private var roomId: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = view.requireViewById<RecyclerView>(R.id.items)
        val bottomBar = view.requireViewById<FrameLayout>(R.id.bottomBar)
        // Tapping a suggested reply sends its text as a message.
        val adapter = SupportItemsAdapter { send(it) }
        // With reverse layout, position 0 is drawn at the bottom and the list grows upward.
        items.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, true)
        items.adapter = adapter

        // The loading flag is read from the view model on each conversion; converting an empty
        // list first fills the list with placeholder rows before any messages arrive.
        val converter = SupportMessagesConverter(emptyList(), { false }, { viewModel.loading.get() })
        adapter.items = converter(emptyList())
        viewModel.messages.observe(viewLifecycleOwner) { adapter.items = converter(it) }

        val state = StateRepository.stateLiveData.value
        // Starts from an empty bar and asks it for the one that fits the state; a missing state is
        // replaced by ChatState.EMPTY so that a non-null state is passed on. The later observer
        // does the same on every change.
        bottomBarDelegate = EmptyDelegate(
            RoomBottomBarDelegate.Params(ChatRoomType.SUPPORT, state, { bottomBar }, ::send)
        ).nextDelegate(state ?: ChatState.EMPTY)
        StateRepository.stateLiveData.observe(viewLifecycleOwner) { bottomBarDelegate = bottomBarDelegate?.nextDelegate(it) }

        // Takes only the first emission. If no room has the support type, first throws and the
        // error is only logged, so roomId stays null and sends are ignored.
        disposables.add(
            Rooms.roomsSupplier.asFlowable().firstOrError()
                .map { rooms -> rooms.values.first { it.type == ChatRoomType.SUPPORT }.id }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ id ->
                    roomId = id
                    // roomId is set before the loads start, so send works as soon as the id is
                    // known.
                    viewModel.supportRoomId = id
                    disposables.add(StateRepository.loadState(id))
                    viewModel.loadMessages()
                }, { Log.w(TAG, "no support room", it) })
        )
    }

    private fun send(text: String) {
        // Before the room id is known, the text is dropped.
        val roomId = roomId ?: return
        // Sent on the background scheduler; success needs no action and a failure is only logged.
        disposables.add(
            SupportChatRepository.sendMessage(roomId, text)
                .subscribeOn(RxSchedulers.bg)
                .subscribe({}, { Log.w(TAG, "unable to send the message", it) })
        )
    }

    override fun onDestroyView() {
        // clear, not dispose, keeps the composite usable for the next view of this fragment.
        disposables.clear()
        super.onDestroyView()
    }

    /** The room's rows: messages (own ones at the end side), attachments, suggested replies, placeholders. */
    private class SupportItemsAdapter(private val onSuggestion: (String) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Every assignment redraws all rows.
         */
        var items: List<Any> = emptyList()
            set(value) { field = value; notifyDataSetChanged() }

        override fun getItemCount() = items.size

        /**
         * Every row is a plain TextView with fixed padding, whatever the view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                setPadding(24, 12, 24, 12)
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = holder.itemView as TextView
            val item = items[position]
            // Holders are recycled, so gravity and the click listener are reset; otherwise END
            // gravity from an own message, or a suggestion's listener, would carry over to another
            // row.
            row.gravity = Gravity.START
            row.setOnClickListener(null)
            // Item types not listed get no text.
            row.text = when (item) {
                is MessageItem -> item.message.text().also { if (item.message.isOwn()) row.gravity = Gravity.END }
                is AttachmentItem -> item.attachment.fileName ?: item.attachment.path
                is SuggestionItem -> item.suggestion.title.also { row.setOnClickListener { onSuggestion(item.suggestion.text) } }
                is LoadMoreItem -> row.context.getString(R.string.support_chat_load_more)
                is LoadingItem -> row.context.getString(R.string.support_chat_loading)
                is EmptyItem -> row.context.getString(R.string.support_chat_empty)
                else -> null
            }
        }
    }

    companion object {
        const val TAG = "SupportRoomFragment"

        fun navEntry(): NavigatorEntry = NavigatorEntries.create(
            SupportRoomFragment::class.java, NavigatorEntry.Companion, SupportRoomFragment::class.java, null
        )
    }
}
