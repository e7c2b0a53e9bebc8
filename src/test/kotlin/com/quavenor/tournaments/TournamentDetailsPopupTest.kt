package com.quavenor.tournaments

import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentManager
import com.quavenor.app.IQApp
import com.quavenor.popups_api.TournamentDetailsPopup
import com.quavenor.popups_impl.PopupManagerImpl
import com.quavenor.popups_impl.PopupRepositoryImpl
import com.quavenor.start.TradeRoomSession
import com.quavenor.tournaments.impl.details.TournamentDetailsFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.ServerState
import standin.server.StandInServer

/**
 * The tournament details popup opens the details over the trade room: the stand-in's tournament,
 * its statistics and places; the prize pool page and back; close ends the popup.
 */
@RunWith(RobolectricTestRunner::class)
class TournamentDetailsPopupTest {

    private val server = StandInServer(ServerState()).start(tickMillis = 200)
    private val session = TradeRoomSession(RuntimeEnvironment.getApplication() as IQApp, server)

    @Before
    fun signIn() = session.signIn()

    @After
    fun stop() = session.stop()

    /** The details' Compose nodes (the trade room has Compose views of its own). */
    private fun FragmentManager.nodes(): List<SemanticsNode> {
        fun root(view: View?): ViewRootForTest? = when (view) {
            is ViewRootForTest -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { root(view.getChildAt(it)) }
            else -> null
        }
        val owner = root(fragments.filterIsInstance<TournamentDetailsFragment>().firstOrNull()?.view) ?: return emptyList()
        fun walk(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::walk)
        return walk(owner.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun FragmentManager.texts() = nodes().flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun FragmentManager.click(text: String) =
        nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .config[SemanticsActions.OnClick].action!!.invoke()

    @Test
    fun detailsShowTheTournamentItsPlacesAndPrizePool() {
        val activity = session.openTradeRoom()
        val fm = activity.supportFragmentManager
        PopupManagerImpl.pushPopup(TournamentDetailsPopup(3)).blockingAwait()
        session.await("the details") { fm.texts().contains("Finished") }
        assertTrue(fm.texts().toString(), fm.texts().containsAll(listOf("Winter Final", "Participants", "700.00 USD", "20.00 USD")))

        fm.click("Leaderboard")
        session.await("the places") { fm.texts().contains("1. Robin K.") }
        assertTrue(fm.texts().contains("500.00"))

        fm.click("Prize pool ›")
        session.await("the prize pool") { fm.texts().any { it.startsWith("Total prize pool: ") && it.contains("700.00") } }
        fm.click("‹ Back")
        session.await("the details again") { fm.texts().contains("Winter Final") }

        fm.click("Close")
        session.await("the details and their popup closed") {
            fm.fragments.none { it is TournamentDetailsFragment } && PopupRepositoryImpl.states.value.orEmpty().isEmpty()
        }
        session.closeTradeRoom(activity)
    }
}
