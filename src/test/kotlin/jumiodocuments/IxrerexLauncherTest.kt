/*
 * Checks that IxrerexLauncher, built by IxrerexLauncherFactory from a fragment binding and a
 * NetverifyConfig, starts IxrerexActivity for a result with the config as an extra. The test then
 * checks that the returned result reaches the fragment's IxrerexResultListener after the
 * transition call.
 */
package jumiodocuments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commitNow
import com.ixrerex.defaultui.IxrerexActivity
import com.ixrerex.sdk.result.IxrerexResult
import com.quavenor.core.microservices.kyc.response.document.NetverifyConfig
import jumiosdk.IxrerexResultListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import javax.inject.Provider

@RunWith(RobolectricTestRunner::class)
class IxrerexLauncherTest {

    /**
     * A host fragment that builds the launcher in onCreate, registers itself as listener and
     * records each callback in order.
     */
    class DocumentStep : Fragment(), IxrerexResultListener {
        val calls = mutableListOf<String>()
        var result: IxrerexResult? = null
        lateinit var launcher: IxrerexLauncher

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val binding = IxrerexFragmentModule.FragmentBinding(this)
            // The providers give the binding for this fragment and a config whose value "cfg" is
            // checked in the intent extra.
            launcher = IxrerexLauncherFactory(Provider { binding }, Provider { NetverifyConfig("cfg") }).get()
            launcher.listener = this
        }

        override fun createTransitionAnimatable() {
            calls += "transition"
        }

        override fun onIxrerexResult(result: IxrerexResult?) {
            calls += "result"
            this.result = result
        }
    }

    @Test
    fun aDocumentStepOpensTheSdkAndGetsItsResult() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val step = DocumentStep()
        // commitNow runs onCreate right away, so launcher is initialised before launch() below.
        activity.supportFragmentManager.commitNow { add(step, "step") }
        step.launcher.launch()
        // Robolectric's record of the next activity started for a result.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(IxrerexActivity::class.java.name, started.intent.component!!.className)
        assertEquals("cfg", started.intent.getStringExtra(IxrerexLauncher.EXTRA_CONFIG))
        // Returns RESULT_OK with a successful IxrerexResult under the activity's result extra.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra(IxrerexActivity.EXTRA_RESULT, IxrerexResult(true)))
        // Runs the main looper so the result is delivered before the assertions.
        shadowOf(Looper.getMainLooper()).idle()
        // The transition call comes before the result.
        assertEquals(listOf("transition", "result"), step.calls)
        assertTrue(step.result!!.isSuccess)
    }
}
