/*
 * Once the contact info resource carries data and the fragment's view exists, gives the content
 * list a new adapter built from that info. A resource without data, or a fragment with no view,
 * leaves the list as it is.
 */
package vipui

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.quavenor.R
import com.quavenor.core.microservices.chat.response.vip.ManagerContactInfo
import com.quavenor.util.Resource
import com.quavenor.vip.VipEducationAdapter
import com.quavenor.vip.VipEducationFragment

/** Shows the manager's training categories and sessions once the contact info is loaded. */
class ContactInfoObserver(private val fragment: VipEducationFragment) : Observer<Resource<ManagerContactInfo>> {
    override fun onChanged(value: Resource<ManagerContactInfo>) {
        val info = value.data ?: return
        val list = fragment.view?.findViewById<RecyclerView>(R.id.content_list) ?: return
        list.adapter = VipEducationAdapter(fragment, info)
    }
}
