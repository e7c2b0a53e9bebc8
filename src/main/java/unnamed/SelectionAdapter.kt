/*
 * Shows OperationItem rows as checkboxes when isMultiSelection is set and as radio buttons
 * otherwise, with every row using the same layout. onCreateViewHolder inflates the layout, checks
 * that its checker and checkerText children exist and wraps them in a binding; onBindViewHolder
 * then hands each item to the holder's bind. The adapter keeps no selection of its own: the
 * checked state always comes from item.isChecked, and taps are only reported through onItemClick.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.quavenor.R

class SelectionAdapter(
    val items: List<OperationItem>,
    val isMultiSelection: Boolean,
    val onItemClick: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // Ids equal positions, so an item keeps its id only while it stays at the same index.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * viewType is ignored; isMultiSelection alone picks the layout for every row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Id reported when a required child view is missing from the inflated layout
        var missingId = R.id.checkerText

        if (isMultiSelection) {
            val view = inflater.inflate(R.layout.operation_history_multi_selection, parent, false)
            // checker is looked up before checkerText, so the exception names checker when it is
            // missing and names checkerText only when checker was found.
            val checker = ViewBindings.findChildViewById<CheckBox>(view, R.id.checker)
            if (checker != null) {
                val checkerText = ViewBindings.findChildViewById<TextView>(view, R.id.checkerText)
                if (checkerText != null) {
                    val layout = view as LinearLayout
                    val binding = OperationHistoryMultiSelectionBinding(layout, checker, checkerText, 6)
                    return MultiSelection(binding, onItemClick)
                }
            } else {
                missingId = R.id.checker
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        val view = inflater.inflate(R.layout.operation_history_single_selection, parent, false)
        val checker = ViewBindings.findChildViewById<AppCompatRadioButton>(view, R.id.checker)
        if (checker != null) {
            // Unlike the multi-selection branch, the root is cast before checkerText is looked up.
            val layout = view as LinearLayout
            val checkerText = ViewBindings.findChildViewById<TextView>(view, R.id.checkerText)
            if (checkerText != null) {
                val binding = OperationHistorySingleSelectionBinding(layout, checker, checkerText, 2)
                return SingleSelection(binding, onItemClick)
            }
        } else {
            missingId = R.id.checker
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // Both holder types extend SelectionViewHolder, so the cast holds for any holder this
        // adapter creates.
        val viewHolder = holder as SelectionViewHolder
        viewHolder.bind(item)
    }

    abstract class SelectionViewHolder(
        binding: ViewBinding,
        val onItemClick: (OperationItem) -> Any
    ) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bind(item: OperationItem)
    }

    class MultiSelection(
        val binding: OperationHistoryMultiSelectionBinding,
        onItemClick: ItemClickListener
    ) : SelectionViewHolder(binding, onItemClick) {
        override fun bind(item: OperationItem) {
            (binding.rootLayout as LinearLayout).apply {
                // The press effect and row listener are reapplied on every bind of a recycled
                // view.
                ClickAnimations.applyPressEffect(this, 0.5f, 0.95f)
                (binding.checkerText as TextView).text = item.title
                // A tap on the row and a toggle of the control both report the same item.
                setOnClickListener { onItemClick(item) }
            }

            (binding.checker as CheckBox).run {
                // Detaching the listener first keeps the isChecked assignment on a recycled view
                // from reporting a click for the newly bound item.
                setOnCheckedChangeListener(null)
                isChecked = item.isChecked

                setOnCheckedChangeListener { _, _ ->
                    onItemClick(item)
                }
            }
        }
    }

    class SingleSelection(
        val binding: OperationHistorySingleSelectionBinding,
        onItemClick: ItemClickListener
    ) : SelectionViewHolder(binding, onItemClick) {
        override fun bind(item: OperationItem) {
            (binding.rootLayout as LinearLayout).apply {
                ClickAnimations.applyPressEffect(this, 0.5f, 0.95f)
                (binding.checkerText as TextView).text = item.title
                setOnClickListener { onItemClick(item) }
            }

            (binding.checker as AppCompatRadioButton).run {
                // Same order as in MultiSelection, for the same reason.
                setOnCheckedChangeListener(null)
                isChecked = item.isChecked

                setOnCheckedChangeListener { _, _ ->
                    onItemClick(item)
                }
            }
        }
    }
}
