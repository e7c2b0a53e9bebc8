package com.quavenor.security.twofactor

import androidx.lifecycle.LiveData
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import io.reactivex.disposables.Disposable
import viewmodel.BaseViewModel

/** Keeps [disposable] until the model is cleared. */
internal fun BaseViewModel.addCloseable(disposable: Disposable) = addDisposable(disposable)

/** Whether the phone confirmation turned two-step sign-in on (its flag signal). */
internal val PhoneSelectionViewModel.twoFactorEnabled: LiveData<Boolean> get() = flagSignal
