/*
 * Drives the onboarding welcome and the interface tour in a Robolectric TradeRoomActivity. The
 * server's options-onboarding feature is set, and the feature is awaited before the activity is
 * built. Fragments are found by walking every child fragment manager. Compose buttons are found
 * and clicked through their semantics nodes instead of through views. Each wait idles the main
 * looper, so posted UI work runs between checks. @After tears down the activity and clears the
 * shared popup queue before signing out.
 */
package com.quavenor.interface_onboarding

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.quavenor.R
import com.quavenor.activity.TradeRoomActivity
import com.quavenor.app.IQApp
import com.quavenor.core.CoreServices
import com.quavenor.general_onboarding.ui.tutorials_hint.TutorialsHintFragment
import com.quavenor.general_onboarding.ui.welcome.GeneralOnboardingWelcomeFragment
import com.quavenor.interface_onboarding.ui.onboarding.InterfaceOnboarding
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.StandInSession
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The experienced trader's "Start the tour" on the onboarding welcome closes it and opens the
 * interface tour's hint over the trade room: Next goes to the following step, close ends the tour
 * and shows the tutorials hint.
 */
@RunWith(RobolectricTestRunner::class)
class InterfaceTourTest {

    private val state = ServerState().apply { features["options-onboarding"] = "with-interface-overview-v2" }
    private val server = StandInServer(state).start(tickMillis = 200)
    private val app = RuntimeEnvironment.getApplication() as IQApp
    private var room: ActivityController<TradeRoomActivity>? = null

    @Before
    fun signIn() = StandInSession.signIn(app, server)

    @After
    fun stop() {
        room?.pause()?.stop()?.destroy()
        // The popup state is held statically, so it is emptied to keep popups from one test out of
        // the next.
        PopupRepositoryImpl.states.onNext(emptyList())
        StandInSession.signOutAndStop(app, server)
    }

    @Test
    fun startTheTourStepsThroughTheHintsAndCloses() {
        // Waits until the feature status has loaded, before building the activity that reads it.
        await("the features") { CoreServices.features().getFeatureStatus("options-onboarding") != null }
        val activity = Robolectric.buildActivity(TradeRoomActivity::class.java).setup().also { room = it }.get()
        // Lambdas are used so each check reads the fragments as they are at that moment.
        val all = { fragments(activity.supportFragmentManager) }
        val welcome = { all().firstOrNull { it is GeneralOnboardingWelcomeFragment }?.view }
        await("the welcome's question") { welcome()?.let { "Experienced" in texts(it) } == true }
        click(welcome()!!, "Experienced")
        await("the experienced page") { "Start the tour" in texts(welcome()!!) }
        click(welcome()!!, "Start the tour")

        val hint = { all().firstOrNull { it is InterfaceOnboarding }?.view }
        val step = { hint()?.findViewById<TextView>(R.id.stepValue)?.text?.toString() }
        // Passes only once the welcome's view is gone and the tour shows its first of seven steps.
        await("the tour's first hint") { welcome() == null && step() == "1/7" }
        hint()!!.findViewById<View>(R.id.hintActionButton)!!.performClick()
        await("the second hint") { step() == "2/7" }
        hint()!!.findViewById<View>(R.id.hintCloseBtn)!!.performClick()
        // the welcome's tour was opened to point at the tutorials when skipped
        await("the tour closed, the tutorials hint shown") { hint() == null && all().any { it is TutorialsHintFragment && it.view != null } }
    }

    /**
     * Depth-first, with each fragment listed before its children.
     */
    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    /**
     * Compose roots contribute their whole semantics tree. Other view groups are searched through
     * their children, and leaf views give nothing.
     */
    private fun nodes(view: View): List<SemanticsNode> {
        fun flat(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::flat)
        return when (view) {
            is ViewRootForTest -> flat(view.semanticsOwner.rootSemanticsNode)
            is ViewGroup -> (0 until view.childCount).flatMap { nodes(view.getChildAt(it)) }
            else -> emptyList()
        }
    }

    private fun texts(view: View): List<String> =
        nodes(view).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    /**
     * Takes the first node that has a click action and exactly this text, and invokes the action
     * directly. It throws NoSuchElementException if no node matches.
     */
    private fun click(view: View, text: String) {
        nodes(view).first { node ->
            node.config.getOrNull(SemanticsActions.OnClick) != null &&
                node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }
        }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Checks, then idles the main looper and sleeps 20 ms. It fails with the awaited description
     * after 20 s.
     */
    private fun await(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
