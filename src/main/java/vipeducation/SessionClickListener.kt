package vipeducation

import android.view.View
import com.quavenor.core.microservices.chat.response.vip.TrainingSession
import com.quavenor.vip.RequestCallFragment
import com.quavenor.vip.VipEducationAdapter

/** A training session row: opens booking of that session with the VIP manager. */
class SessionClickListener(
    private val session: TrainingSession,
    private val holder: VipEducationAdapter.SessionViewHolder
) : View.OnClickListener {
    override fun onClick(v: View) {
        RequestCallFragment.show(holder.sourceFragment, session.id, popUp = true)
    }
}
