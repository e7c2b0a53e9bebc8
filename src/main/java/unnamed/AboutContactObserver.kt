/*
 * Observes the VIP manager's contact resource. For each successful update that carries data, it
 * replaces the content_list adapter with one text row per contact field that is present. Any other
 * update leaves the list as it is.
 */
package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfo
import com.quavenor.util.Resource
import com.quavenor.util.Status
import com.quavenor.vip.AboutVipFragment

/** Fills the VIP panel's grid with the manager's name and contacts once they are loaded. */
class AboutContactObserver(private val fragment: AboutVipFragment, private val kind: Int) : Observer<Resource<ManagerContactInfo>> {
    override fun onChanged(value: Resource<ManagerContactInfo>) {
        // Missing data stops here before the status is checked.
        val info = value.data ?: return
        // Data cached during a non-success state is not shown.
        if (value.status != Status.SUCCESS) return
        // Returns quietly when the fragment has no view or no list.
        val list = fragment.view?.findViewById<RecyclerView>(R.id.content_list) ?: return
        // Null fields are dropped while order is kept. For example, a name and an email with no
        // phone or skype give two rows.
        list.adapter = ContactsAdapter(listOfNotNull(info.name, info.phone, info.email, info.skype))
    }

    private class ContactsAdapter(private val rows: List<String>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = rows.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.settings_text_item, parent, false)) {}
        /**
         * Casts the row root to TextView, so settings_text_item must be a TextView.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = rows[position]
        }
    }
}
