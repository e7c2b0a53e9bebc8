package unnamed

import android.view.View
import android.widget.Toast
import com.quavenor.chat.fragment.CantSendDelegate
import com.quavenor.chat.fragment.RoomBottomBarDelegate

/**
 * Clicks inside a chat room's bottom bar. [which] stands where the compiled code passed the number of
 * its merged lambda: 2 is the info button of the "can't send" bar, which shows why.
 */
class DelegateClickListener(private val delegate: RoomBottomBarDelegate, private val which: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (which) {
            2 -> Toast.makeText(v.context, (delegate as CantSendDelegate).text, Toast.LENGTH_LONG).show()
        }
    }
}
