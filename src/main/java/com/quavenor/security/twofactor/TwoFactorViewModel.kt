/*
 * Holds the state behind the two-factor settings screen. The phone state starts as NOT_SET or
 * SAVED, depending on the stored phone. It is raised to CONFIRMED once the KYC step stream reports
 * the phone step passed, and this class never lowers it again. The two-factor flag and the phone
 * number come from the account stream on a background scheduler, with fallbacks on error. get
 * wires in the activity's PhoneSelectionViewModel, which must be set before that property is read.
 */
package com.quavenor.security.twofactor

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import app.base.core.authInfo
import app.base.core.data.kyc.KycRepository
import app.base.core.navigator
import viewmodel.BaseViewModel
import app.base.core.rx.bg
import app.base.core.rx.toLiveData
import com.quavenor.phoneconfirmation.PhoneSelectionViewModel
import app.base.security.mapping.PhoneValueMapper
import app.base.security.mapping.TwoFactorEnabledMapper
import com.quavenor.core.ext.requireFragmentActivity
import com.quavenor.core.manager.AuthManager
import com.quavenor.core.microservices.kyc.response.KycVerificationContext
import io.reactivex.functions.Consumer

/**
 * View model which is responsible for [TwoFactorSettingsFragment].
 */
class TwoFactorViewModel : BaseViewModel() {

    companion object {
        val TAG: String = TwoFactorViewModel::class.java.simpleName

        fun get(f: Fragment): TwoFactorViewModel {
            // shared with the navigator fragment if there is one, otherwise with the activity
            val viewModel = if (navigator().findNavigatorFragment(f) != null) {
                // Providers key by class, so every fragment under the same navigator gets the same
                // instance.
                ViewModelProviders.of(navigator().findNavigatorFragment(f)!!)[TwoFactorViewModel::class.java]
            } else {
                val a = f.activity!!
                ViewModelProviders.of(a)[TwoFactorViewModel::class.java]
            }
            // Reassigned on every get, and always taken from the activity, even when this view
            // model lives in a navigator fragment.
            viewModel.phoneSelectionViewModel =
                    ViewModelProviders.of(f.requireFragmentActivity())[PhoneSelectionViewModel::class.java]
            return viewModel
        }
    }

    /**
     * The possible states of the user's phone number.
     */
    enum class PhoneState {
        NOT_SET,
        SAVED,
        CONFIRMED
    }

    private val mutablePhoneState = MutableLiveData<PhoneState>()
    val phoneState: LiveData<PhoneState> = mutablePhoneState

    lateinit var phoneSelectionViewModel: PhoneSelectionViewModel

    /**
     * Each read builds a new chain and LiveData; an error ends in false through
     * TwoFactorEnabledFallback.
     */
    val twoFactorEnabled
        get() = AuthManager.account
                .map(TwoFactorEnabledMapper)
                .subscribeOn(bg)
                .toLiveData(TwoFactorEnabledFallback)

    val phoneValue
        get() = AuthManager.account
                .map(PhoneValueMapper)
                .subscribeOn(bg)
                .toLiveData(PhoneValueFallback)

    init {
        // detect the initial state of phone's confirmation
        mutablePhoneState.value = if (authInfo().phone.isNullOrEmpty()) PhoneState.NOT_SET else PhoneState.SAVED

        // check step2fa passed or not
        // if there is no phone step, then PhoneStepPassedMapper.apply returns true as a default value
        addCloseable(KycRepository.observeKycSteps(KycVerificationContext.BILLING_CASHBOX)
                .map(PhoneStepPassedMapper)
                .subscribeOn(bg)
                .subscribe(Consumer<Boolean> {
                    // A false result leaves NOT_SET or SAVED in place. postValue is used because
                    // there is no observeOn, so this runs off the main thread.
                    if (it) {
                        mutablePhoneState.postValue(PhoneState.CONFIRMED)
                    }
                }, KycErrorLogger))
    }
}
