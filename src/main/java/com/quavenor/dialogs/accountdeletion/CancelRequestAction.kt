/*
 * Dialog button that cancels the pending account deletion. On click it logs an analytics event and
 * sends the cancel request on the background scheduler. Back on the UI scheduler, it closes the
 * dialog on success, or shows an error toast and leaves the dialog open on failure.
 */
package com.quavenor.dialogs.accountdeletion

import accountdeletion.AccountDeletionRepository
import com.quavenor.R
import com.quavenor.core.CoreServices
import com.quavenor.core.getString
import com.quavenor.core.rx.RxSchedulers
import com.quavenor.core.showToast
import com.quavenor.dialogs.SimpleDialog
import io.reactivex.rxkotlin.subscribeBy

/**
 * Cancels the account deletion request.
 */
class CancelRequestAction : SimpleDialog.ActionConfig {

    override val label: CharSequence = getString(R.string.cancel_request)

    override val contentDescription: CharSequence? = null

    override fun onClick(dialog: SimpleDialog) {
        CoreServices.analytics().trackEvent("account-is-blocked_cancel-block")
        AccountDeletionRepository.cancelRequest()
            .subscribeOn(RxSchedulers.background)
            .observeOn(RxSchedulers.ui)
            .subscribeBy(
                onError = {
                    showToast(R.string.error)
                },
                onComplete = {
                    dialog.close()
                }
            )
    }
}
