package com.quavenor.activity

import com.quavenor.core.manager.AuthManager
import com.quavenor.core.util.NullableResult
import com.quavenor.dialogs.accountdeletion.DeletionProcessingStateMapper
import com.quavenor.dialogs.accountdeletion.DeletionStatusComparator
import com.quavenor.popups_api.DeletionProcessingPopup
import com.quavenor.popups_impl.PopupManagerImpl
import di.AppSchedulers
import io.reactivex.disposables.CompositeDisposable
import ji.BaseActivity

/**
 * The base of the app's screens that a signed-in user works in. While started it follows the
 * account's deletion request: a pending request (see [DeletionProcessingStateMapper]) shows the
 * deletion-processing popup; the popup closes once there is none.
 */
abstract class IQActivity : BaseActivity() {

    private val startedDisposables = CompositeDisposable()

    override fun onStart() {
        super.onStart()
        startedDisposables.add(
            AuthManager.getAccount()
                .distinctUntilChanged { old, new -> DeletionStatusComparator(old, new) }
                .switchMapSingle { account -> DeletionProcessingStateMapper(account) }
                .map { state -> NullableResult(state.orNull()) }
                .observeOn(AppSchedulers.ui)
                .subscribe(DeletionProcessingStateHandler(this)::invoke, DeletionProcessingErrorHandler::invoke)
        )
    }

    override fun onStop() {
        startedDisposables.clear()
        super.onStop()
    }

    /**
     * Shows the deletion-processing state: with [dialog], the popup for a request made on [text]
     * (the request date), [isSuccess] telling whether funds are left to withdraw; without, the popup closes.
     */
    fun showDeletionProcessingState(text: String, dialog: Boolean, isSuccess: Boolean) {
        val popups = PopupManagerImpl
        val change = if (dialog) {
            popups.pushPopup(DeletionProcessingPopup(text, isSuccess))
        } else {
            popups.closePopup(DELETION_POPUP_ID)
        }
        startedDisposables.add(change.subscribe({}, DeletionProcessingDialogErrorHandler(this)::invoke))
    }

    companion object {
        const val DELETION_POPUP_ID = "DeletionProcessingPopup"
    }
}
