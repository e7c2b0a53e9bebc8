/*
 * Holds the profile screen's views. Most are constructor fields. Five are looked up from the root
 * each time they are read, and the verification container is another name for the top verification
 * frame.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.viewbinding.ViewBinding
import com.quavenor.R
import com.quavenor.core.ui.widget.Switch
import com.quavenor.core.ui.widget.TitleBar

/** The views of R.layout.fragment_profile, as the Android build would generate its binding. */
class ProfileBinding(
    private val rootView: LinearLayout,
    @JvmField val accessMyData: TextView,
    @JvmField val accessMyDataGroup: Group,
    @JvmField val address: TextView,
    @JvmField val addressDesc: TextView,
    @JvmField val avatar: ImageView,
    @JvmField val badge1: ImageView,
    @JvmField val badge2: ImageView,
    @JvmField val birthDate: TextView,
    @JvmField val birthDateDesc: TextView,
    @JvmField val city: TextView,
    @JvmField val cityDesc: TextView,
    @JvmField val country: TextView,
    @JvmField val countryDesc: TextView,
    @JvmField val deleteAccount: TextView,
    @JvmField val deleteAccountGroup: Group,
    @JvmField val deleteAccountInfo: TextView,
    @JvmField val deleteAccountUser: TextView,
    @JvmField val email: TextView,
    @JvmField val emailDesc: TextView,
    @JvmField val header: View,
    @JvmField val layout: LinearLayout,
    @JvmField val name: TextView,
    @JvmField val nickname: TextView,
    @JvmField val nicknameDesc: TextView,
    @JvmField val nicknameRefresh: ImageView,
    @JvmField val nicknameTitle: TextView,
    @JvmField val personalDetails: TextView,
    @JvmField val phone: TextView,
    @JvmField val phoneDesc: TextView,
    @JvmField val phoneItemBg: View,
    @JvmField val postalIndex: TextView,
    @JvmField val postalIndexDesc: TextView,
    @JvmField val showNicknameBg: View,
    @JvmField val showNicknameGroup: Group,
    @JvmField val showNicknameToggle: Switch,
    @JvmField val titleBar: TitleBar,
    @JvmField val userId: TextView,
    @JvmField val verificationBottom: TextView,
    @JvmField val verificationTop: FrameLayout,
    @JvmField val verifiedGroup: Group,
) : ViewBinding {
    // Exposes the private rootView, with the ViewBinding root type narrowed to LinearLayout.
    override val root: LinearLayout get() = rootView

    /** The verification block is inflated into the top verification frame. */
    val verificationContainer: FrameLayout get() = verificationTop
    // Each of these getters searches the whole tree under rootView on every read and throws if the
    // id is not there. A view that is not yet attached under the root therefore makes the read
    // fail.
    val verificationTopDesc: TextView get() = rootView.requireViewById<TextView>(R.id.verificationTopDesc)
    val verificationBottomDesc: TextView get() = rootView.requireViewById<TextView>(R.id.verificationBottomDesc)
    // The status action texts come only from this tree search; no constructor field holds them.
    val statusAction: TextView get() = rootView.requireViewById<TextView>(R.id.statusAction)
    val statusActionDesc: TextView get() = rootView.requireViewById<TextView>(R.id.statusActionDesc)
    // Like the four getters above, this is looked up from rootView instead of being stored, so it
    // can be read only once a view with this id exists under the root.
    val deleteAccountDescription: TextView get() = rootView.requireViewById<TextView>(R.id.deleteAccountDescription)
}
