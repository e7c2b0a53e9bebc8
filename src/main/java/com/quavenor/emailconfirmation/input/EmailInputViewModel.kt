package com.quavenor.emailconfirmation.input

import ac.FragmentViewModels

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.quavenor.core.manager.model.VerificationSuccess
import com.quavenor.core.microservices.auth.response.VerifyMethod
import com.quavenor.core.rx.RxSchedulers

import com.quavenor.core.manager.AuthManager

import viewmodel.BaseViewModel
import livedata.LiveEvent


class EmailInputViewModel(
    val authManager: AuthManager,
) : BaseViewModel() {

    val mutableIsSaving = MutableLiveData(false)

    val savingResult = LiveEvent<EmailSavingResult>()
    val savingResultEvents: LiveEvent<EmailSavingResult> = savingResult

    /** Whether [email] has an email's form. */
    fun isValid(email: String): Boolean = emailRegex.matches(email)

    /**
     * Asks the server to send the confirmation code to [email], the account's email (the tree names
     * no command that changes the address, so another one ends in ERROR); PROGRESS, then SUCCESS once
     * the code was sent or ERROR.
     */
    fun save(email: String) {
        if (email != authManager.currentAccount().email) {
            savingResult.postValue(EmailSavingResult.ERROR)
            return
        }
        mutableIsSaving.postValue(true)
        savingResult.postValue(EmailSavingResult.PROGRESS)
        addDisposable(
            authManager.requestVerifyCode(VerifyMethod.EMAIL, false)
                .subscribeOn(RxSchedulers.bg)
                .subscribe({ status ->
                    mutableIsSaving.postValue(false)
                    savingResult.postValue(if (status is VerificationSuccess) EmailSavingResult.SUCCESS else EmailSavingResult.ERROR)
                }, {
                    mutableIsSaving.postValue(false)
                    savingResult.postValue(EmailSavingResult.ERROR)
                })
        )
    }

    enum class EmailSavingResult {
        PROGRESS, ERROR, SUCCESS,
    }

    companion object {
        /**
         * Scoped to the fragment itself under key "f", so each fragment gets its own instance.
         */
        fun get(f: Fragment): EmailInputViewModel =
            FragmentViewModels.get(f, "f", f, EmailInputViewModel::class.java) as EmailInputViewModel

        private val emailRegex by lazy { "^\\S+@\\S+\\.\\S+\$".toRegex() }
    }
}
