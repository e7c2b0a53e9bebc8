package zv

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import com.quavenor.core.CoreServices
import com.quavenor.core.ui.fragment.IQFragment

/**
 * Base of a KYC flow screen: it names itself and its stage in the flow's analytics (`kyc_new-screen`
 * while it shows) and may take the back press ([onBackPressed] true: handled).
 */
abstract class BaseKycFragment(@LayoutRes layout: Int = 0) : IQFragment(layout) {

    abstract val screenName: String

    abstract val stageName: String

    /** The first screen of its step. */
    open val isRootScreen: Boolean = false

    open val isBottomNavVisible: Boolean get() = true

    /** Whether the flow may be closed from here. */
    open val isCloseable: Boolean get() = true

    /** The back press: true when this screen handled it. */
    open fun onBackPressed(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!onBackPressed()) {
                    isEnabled = false
                    requireActivity().onBackPressedDispatcher.onBackPressed()
                    isEnabled = true
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        CoreServices.analytics().buildEvent("kyc_new-screen")
            .setParameter(screenName, "screen_name")
            .setParameter(stageName, "stage_name")
            .send()
    }
}
