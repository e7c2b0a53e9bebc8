/*
 * Feeds FlowState values into ChangeBalanceAfterDepViewModel through a PublishProcessor that
 * serves as the flow named "change-to-real-after-dep". The fake use case records every balance id
 * passed to create. Balance 7 succeeds and balance 3 fails, so only the second state yields a
 * navigation command. The collected command is then run on an IQFragment inside a FragmentActivity
 * to check that it adds BalanceChangedToRealNoticeFragment with the formatted title.
 */
package com.quavenor.changebalanceafterdep

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.quavenor.R
import com.quavenor.changebalanceafterdep.ui.dialog.BalanceChangedToRealNoticeFragment
import com.quavenor.changebalanceafterdep.ui.delegate.ChangeBalanceAfterDepViewModel
import com.quavenor.core.microservices.internalbilling.response.Balance
import com.quavenor.core.ui.fragment.IQFragment
import events.ChangeBalanceEvent.RegistryEvent.ChangeBalanceNoticePopStateEvent
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import navigation.NavigationChannel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import usecase.ChangeBalanceAfterDepUseCase
import usecase.ChangeBalanceAfterDepUseCase.BalanceInfo
import usecase.ChangeBalanceAfterDepUseCase.FlowState
import usecase.ChangeBalanceAfterDepUseCase.Popup

/**
 * Each state of the "change-to-real-after-dep" flow switches to its popup's primary balance; only a
 * switch that succeeds emits the event that shows the "changed to Real" notice.
 */
@RunWith(RobolectricTestRunner::class)
class ChangeBalanceAfterDepViewModelTest {

    @Test
    fun onlyASuccessfulSwitchShowsTheNotice() {
        // A PublishProcessor lets the test push states one at a time after the model has
        // subscribed.
        val flow = PublishProcessor.create<FlowState>()
        val switched = mutableListOf<Long>()
        val useCase = object : ChangeBalanceAfterDepUseCase {
            // Any other flow name gets a flowable that never emits, so only this flow drives the
            // model.
            override val balanceFlows = ChangeBalanceAfterDepUseCase.BalanceFlows { name ->
                if (name == "change-to-real-after-dep") flow else Flowable.never()
            }

            override fun create(balanceId: Long): Flowable<Result<Unit>> {
                // Every call is recorded, whether it succeeds or fails.
                switched += balanceId
                // 7 is the only id that succeeds; any other id gets a failure.
                return Flowable.just(if (balanceId == 7L) Result.success(Unit) else Result.failure(IllegalStateException("refused")))
            }
        }
        val model = ChangeBalanceAfterDepViewModel(NavigationChannel(ChangeBalanceNoticePopStateEvent()), useCase)
        // Commands are functions that take the fragment they should run on.
        val shown = mutableListOf<(IQFragment) -> Unit>()
        model.navigationCommands.observeForever { shown += it }

        // Balance 3 is switched but refused, so the command list stays empty.
        flow.onNext(state(3L))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3L), switched)
        assertTrue(shown.isEmpty())

        flow.onNext(state(7L))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3L, 7L), switched)
        // The command collected is the same event that was given to the NavigationChannel.
        assertTrue(shown.single() is ChangeBalanceNoticePopStateEvent)

        // run on a screen, the event shows the notice
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val screen = IQFragment()
        // commitNow attaches the host fragment synchronously, before the command is invoked.
        activity.supportFragmentManager.beginTransaction().add(screen, "screen").commitNow()
        shown.single().invoke(screen)
        shadowOf(Looper.getMainLooper()).idle()
        val notice = activity.supportFragmentManager.fragments.single { it is BalanceChangedToRealNoticeFragment }
        val title = notice.requireView().requireViewById<TextView>(R.id.noticeTitle).text.toString()
        // The expected title is built from the same two string resources.
        assertEquals(activity.getString(R.string.your_balance_type_has_been_changed_to, activity.getString(R.string.real_text)), title)
    }

    /**
     * Only the balance id varies between states; every other Balance field stays fixed.
     */
    private fun state(balanceId: Long) =
        FlowState(Popup(BalanceInfo(Balance(balanceId, 1L, 1, "USD", 0.0, 0.0, false))))
}
