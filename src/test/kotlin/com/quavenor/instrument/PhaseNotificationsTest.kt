/*
 * Checks the phase notice use case in two parts. The first is the static getScheduleMessage rule
 * for a given time against an asset's schedule. The second covers the instance methods, which post
 * their work to a Scheduler that here only collects Runnables, so the test decides when each task
 * runs and reads PhaseNotifications.notice in between. Schedule bounds are in seconds and times in
 * milliseconds, hence the multiplications by 1000.
 */
package com.quavenor.instrument

import com.quavenor.core.microservices.trading.response.asset.InstrumentSchedule
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import com.quavenor.instrument.phase.PhaseNotificationNavigationUseCaseImpl
import com.quavenor.instrument.phase.PhaseNotifications
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.Scheduler

/** Trading-phase notices: the message rule and the scheduled show / update / hide. */
@RunWith(RobolectricTestRunner::class)
class PhaseNotificationsTest {

    private val resources = RuntimeEnvironment.getApplication().resources
    /**
     * One hour in seconds, the unit of the schedule bounds.
     */
    private val hour = 3_600L

    /** Open from 1 h to 2 h (server seconds). */
    private val asset = TurboBinaryAsset(assetId = 7, schedule = listOf(InstrumentSchedule(hour, 2 * hour)))

    private fun message(nowMs: Long, asset: TurboBinaryAsset = this.asset) =
        PhaseNotificationNavigationUseCaseImpl.getScheduleMessage(resources, nowMs, asset, com.quavenor.R.string.phase_opens_in_n)

    @Test
    fun theMessageIsEmptyWhileOpenTheTimeLeftWhenClosedAndNotAvailableWithoutSchedule() {
        // Trace: 1 h + 60 s falls inside the 1 h to 2 h window, so the asset is open and the
        // message is empty; at 0 the opening is 1 h away and at 60 s it is 59 min away; at 3 h the
        // only window has passed; an asset without a schedule is also not available.
        assertEquals("", message(hour * 1000 + 60_000))
        assertEquals("Opens in 1h", message(0))
        assertEquals("Opens in 59m", message(60_000))
        assertEquals("Not available", message(3 * hour * 1000))
        assertEquals("Not available", message(0, TurboBinaryAsset(assetId = 8)))
    }

    @Test
    fun tasksRunThroughTheSchedulerAndOnlyThePermanentNoticeIsUpdatedOrHidden() {
        val tasks = mutableListOf<Runnable>()
        val notices = PhaseNotifications(resources)
        // The scheduler only records tasks, so nothing changes until the test runs one.
        val useCase = PhaseNotificationNavigationUseCaseImpl(Scheduler { tasks += it }, notices)

        useCase.showSchedule(asset, 0)
        assertNull("nothing shows before the scheduler runs the task", notices.notice.value)
        tasks.removeAt(0).run()
        assertEquals(false, notices.notice.value?.isPermanent)

        // hide also goes through the scheduler; running its task leaves the non-permanent schedule
        // notice in place.
        useCase.hide()
        tasks.removeAt(0).run()
        assertEquals("a schedule notice is not hidden", false, notices.notice.value?.isPermanent)

        useCase.showPermanent(asset, 0)
        // 1 h + 1 ms lies inside the open window; both queued tasks run in posting order before
        // the check.
        useCase.updatePermanent(asset, hour * 1000 + 1)
        tasks.forEach(Runnable::run); tasks.clear()
        assertEquals(true, notices.notice.value?.isPermanent)
        useCase.hide()
        // Hiding a permanent notice clears it to null.
        tasks.removeAt(0).run()
        assertNull(notices.notice.value)
    }
}
