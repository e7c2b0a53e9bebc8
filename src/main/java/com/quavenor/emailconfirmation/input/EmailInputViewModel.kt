package com.quavenor.emailconfirmation.input

import ac.FragmentViewModels

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import ef.AuthManager

import ej.BaseViewModel

import zd.LiveEvent

class EmailInputViewModel(
    val authManager: AuthManager,
) : BaseViewModel() {

    val mutableIsSaving = MutableLiveData(false)

    val savingResult = LiveEvent<EmailSavingResult>()
    val savingResultEvents: LiveEvent<EmailSavingResult> = savingResult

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
