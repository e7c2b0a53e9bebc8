/*
 * Shows the left menu as a RecyclerView list driven by a shared view model. onViewCreated builds
 * the view binding by hand, gives a delegate adapter one delegate per item kind, and then
 * subscribes to three model streams. The fragment-action and binding-action streams drive
 * navigation and view changes, and the selected-item stream feeds new lists to the adapter.
 * ItemDiffCallback makes an expand or collapse arrive as a partial-bind payload.
 */
package com.quavenor.menu.horizont

import adapterdiff.DelegateDiffCallback
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.quavenor.R
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.core.ui.fragment.FunctionObserver18
import com.quavenor.core.ui.fragment.FunctionObserverAdapter
import com.quavenor.menu.di.MenuComponent
import com.quavenor.portfolio.details.DetailsBindingLambda
import databinding.LeftMenuItemListBinding
import delegateadapter.DelegateListAdapter
import fragmentutils.fragmentActivity
import menuitems.DelegateIdValue

class LeftMenuFragment : IQFragment(R.layout.left_menu_item_list) {

    /**
     * Non-null only between onViewCreated and onDestroyView, so touching it outside that window
     * sees null.
     */
    var binding: LeftMenuItemListBinding? = null

    /**
     * Adapts a LiveData value to submitList: a null value is ignored, so the list keeps its last
     * contents. A non-null value that is not a List throws ClassCastException.
     */
    class SubmitListCallback(
        private val adapter: DelegateListAdapter<Any>
    ) : Function1<Any?, Unit> {
        @Suppress("UNCHECKED_CAST")
        override fun invoke(value: Any?) {
            if (value != null) {
                adapter.submitList(value as List<Any>)
            }
        }
    }

    class ItemDiffCallback : DelegateDiffCallback() {
        override fun getChangePayload(oldItem: Any, newItem: Any): Any? {
            // Both casts throw if the adapter ever holds an item that is not a DelegateIdValue.
            oldItem as DelegateIdValue
            newItem as DelegateIdValue
            // For example, an old item that is collapsed and a new one that is expanded yield
            // "expanded", so the delegate can update only that part; any other difference yields
            // null, with no payload.
            return if (oldItem.isExpanded() != newItem.isExpanded()) {
                "expanded"
            } else {
                null
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views so the fragment does not hold them after its view is gone.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout = view as FrameLayout
        // Fails fast with the resource name if the inflated layout has no leftMenuList child.
        val leftMenuList = ViewBindings.findChildViewById<RecyclerView>(view, R.id.leftMenuList)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.leftMenuList)
            )
        val leftMenuBinding = LeftMenuItemListBinding(layout, layout, leftMenuList).also { binding = it }

        val model = MenuComponent.get(fragmentActivity(this)).component().leftMenuViewModel(fragmentActivity(this))
        val adapter: DelegateListAdapter<Any> = DelegateListAdapter(ItemDiffCallback())

        leftMenuBinding.leftMenuList.run {
            // Tells RecyclerView that changes to the adapter's contents do not change its own
            // size.
            setHasFixedSize(true)
            this.adapter = adapter
        }
        // This single instance is passed to every expandable and child delegate, so they all read
        // and change the same expansion state.
        val state = LeftMenuDelegateState()
        adapter.setDelegates(
            MenuItemDelegate(model), MenuHeaderDelegate(model), ProfileDelegate(model), DividerDelegate(),
            BalanceDelegate(model), DepositButtonDelegate(model), ExpandableGroupDelegate(state, model),
            IslamicBannerDelegate(model), ProStatusDelegate(model), SupportDelegate(model),
            PromoBannerDelegate(model), GroupChildDelegate(state, model), ExpandableSectionDelegate(state, model),
            SpacerDelegate(), ExpandableItemDelegate(state, model), SectionChildDelegate(state, model)
        )

        observeAsFragmentAction(model.fragmentActionsView)
        model.bindingActionsView.observe(viewLifecycleOwner, FunctionObserverAdapter(DetailsBindingLambda(leftMenuBinding, 2)))
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed,
        // matching the binding's lifetime.
        model.selectedItemState.observe(viewLifecycleOwner, FunctionObserver18(SubmitListCallback(adapter)))
    }
}
