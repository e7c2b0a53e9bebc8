/*
 * Sends stored analytics events from a WorkManager worker. doWork hands off to sendPendingEvents
 * and turns an HttpException into retry and any other exception into failure. sendPendingEvents
 * exits with success when the stored count is zero or less. Otherwise it takes
 * BalanceMediator.lock without waiting and runs two sendEvents passes, first with onlySeparate
 * false and then true. It releases the lock afterwards and returns retry when either pass asked
 * for it or when the lock was already held.
 */
package com.quavenor.analytics.delivery

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import b8.CalculatorUseCaseImpl
import c8.BalanceMediator
import c8.SendEventsAction
import com.quavenor.analytics.CalculatorUseCase
import com.quavenor.core.connect.http.HttpException
import com.quavenor.core.util.Assert
import io.reactivex.Completable

/**
 * WorkManager worker for analytics send.
 */
class EventsSendWorker(context: Context, workerParams: WorkerParameters) : Worker(context, workerParams) {
    /**
     * Both catch branches report through Assert.fail before choosing the result, so network errors
     * are rescheduled and other errors end this work.
     */
    override fun doWork(): Result =
        try {
            sendPendingEvents()
        } catch (e: HttpException) {
            Assert.fail("Send analytics network error", e)
            Result.retry()
        } catch (e: Exception) {
            Assert.fail("Send analytics common error", e)
            Result.failure()
        }

    companion object {
        fun sendPendingEvents(): Result {
            val eventsCount = CalculatorUseCaseImpl.getEventsCount()
            if (eventsCount <= 0) {
                return Result.success()
            }

            // If the lock is held elsewhere, nothing is sent and the worker asks to run again
            // later. The finally block frees the lock even when a pass throws, and that exception
            // then reaches doWork.
            return if (BalanceMediator.lock.tryLock()) {
                val results = try {
                    listOf(sendEvents(false), sendEvents(true))
                } finally {
                    BalanceMediator.lock.unlock()
                }

                // Example: passes returning success and retry give retry overall.
                if (Result.retry() in results) Result.retry() else Result.success()
            } else {
                Result.retry()
            }
        }

        fun sendEvents(onlySeparate: Boolean): Result {
            // Load events from storage before send.
            val events = CalculatorUseCaseImpl.loadEvents(onlySeparate)
            if (!CalculatorUseCase.isValid(events)) {
                return Result.retry()
            }

            if (events.isEmpty()) {
                return Result.success()
            }

            // SendEventsAction runs before BalanceMediator.send, and blockingAwait holds the
            // worker thread until both finish, rethrowing any error to doWork.
            Completable.fromAction(SendEventsAction())
                .andThen(BalanceMediator.send(events))
                .blockingAwait()

            return Result.success()
        }
    }
}
