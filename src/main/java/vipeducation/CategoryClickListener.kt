/*
 * Toggles a category row's sessions in the adapter's list. If all of them are already present,
 * they are removed; otherwise they are inserted right below the row. The adapter is then told
 * which range changed, and the row itself is redrawn.
 */
package vipeducation

import android.view.View
import com.quavenor.core.microservices.chat.response.vip.TrainingSessionCategory
import com.quavenor.vip.VipEducationAdapter

/** Opens a training category's sessions under it, or closes them when they are shown. */
class CategoryClickListener(
    private val category: TrainingSessionCategory,
    private val holder: VipEducationAdapter.CategoryViewHolder,
    private val sessions: List<VipEducationAdapter.ItemWrapper>
) : View.OnClickListener {
    override fun onClick(v: View) {
        val adapter = holder.adapter
        val position = holder.bindingAdapterPosition
        if (position == -1) return
        if (adapter.items.containsAll(sessions)) {
            adapter.items.removeAll(sessions)
            adapter.notifyItemRangeRemoved(position + 1, sessions.size)
        } else {
            // For a row at position 2 with 3 sessions, the sessions fill positions 3 to 5.
            adapter.items.addAll(position + 1, sessions)
            adapter.notifyItemRangeInserted(position + 1, sessions.size)
        }
        adapter.notifyItemChanged(position)
    }
}
