package com.quavenor.security.twofactor

import androidx.lifecycle.LiveData
import com.quavenor.core.Account
import com.quavenor.core.manager.AuthManager
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import viewmodel.BaseViewModel

/** The signed-in account as it changes. */
internal val AuthManager.account: Flowable<Account> get() = getAccount()

/** Keeps [disposable] until the model is cleared. */
internal fun BaseViewModel.addCloseable(disposable: Disposable) = addDisposable(disposable)

/** Whether the phone confirmation turned two-step sign-in on (its flag signal). */
internal val PhoneSelectionViewModel.twoFactorEnabled: LiveData<Boolean> get() = flagSignal
