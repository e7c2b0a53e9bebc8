/*
 * Handles the reload-practice click: it logs analytics when both flags are non-null, then reloads
 * practice, showing progress while the reload runs and closing the dialog once it completes.
 */
package com.quavenor.low_balance_dialog.ui.small

import android.view.View
import unnamed.ClickListener
import io.reactivex.rxkotlin.subscribeBy

internal class ReloadPracticeClickListener(private val model: LowBalanceSmallViewModel) : ClickListener(0) {
    override fun handleClick(v: View) {
        model.depositAvailable?.let { depositAvailable ->
            model.reloadAvailable?.let { reloadAvailable ->
                model.analytics.log(depositAvailable, reloadAvailable)
            }
        }

        // The subscription is handed to the model via addDisposable; on error only the progress is
        // cleared and the dialog stays open.
        model.addDisposable(
            model.practiceRepository
                .reloadPractice()
                .doOnSubscribe { model.reloadInProgress.value = true }
                .subscribeBy(
                    onError = { model.reloadInProgress.value = false },
                    onComplete = {
                        model.reloadInProgress.value = false
                        model.navigator.close.postValue(model.navigator.router.close())
                    }
                )
        )
    }
}
