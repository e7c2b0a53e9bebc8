/*
 * Holds one LiveData per form field, keyed by name, which the UI observes and updates. submit
 * checks every registered value against its field's validation in the current form and posts
 * per-field error events. Only when all values pass does it send a match request, and it dismisses
 * the screen on success. loadStates points the state target at a field and shows the account
 * country's states; setState then writes the choice into that field. DisposableUseCase members are
 * delegated to the injected instance.
 */
package com.quavenor.kyc.document.dvs.form

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap

import com.quavenor.R
import com.quavenor.core.CommonProvider
import com.quavenor.core.IQAccount
import com.quavenor.core.LazyString
import com.quavenor.core.microservices.configuration.response.State
import com.quavenor.core.rx.DisposableUseCase
import com.quavenor.kyc.document.dvs.requests.DVSForm
import com.quavenor.kyc.document.dvs.requests.DVSField
import com.quavenor.kyc.document.dvs.requests.DVSMatchRequest
import com.quavenor.kyc.document.dvs.requests.DvsRequests
import com.quavenor.kyc.document.dvs.requests.DVSValidation
import com.quavenor.kyc.selection.KycSelectionViewModel

import di.AppSchedulers
import dvsform.DVSFormAnalytics
import dvsform.DVSFormNavigation
import dvsform.DVSFormUseCase
import dvsform.DVSSendingUseCase

import unnamed.ClassNames


import com.quavenor.core.data.repository.CountryRepository

import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy

import java.util.regex.PatternSyntaxException

import kotlin.text.Regex


import livedata.LiveEvent

import logging.Logger

import states.StateNames

class DVSSendingUseCaseImpl(
    private val disposableUseCase: DisposableUseCase,
    private val params: DVSFormParams,
    private val requests: DvsRequests,
    private val formUseCase: DVSFormUseCase,
    private val kycSelectionViewModel: KycSelectionViewModel,
    private val account: IQAccount,
    private val commonProvider: CommonProvider,
    private val repo: CountryRepository,
    private val navigation: DVSFormNavigation,
    private val analytics: DVSFormAnalytics
) : DVSSendingUseCase,
    DisposableUseCase by disposableUseCase {
    /**
     * Insertion order is kept, so the match request lists inputs in the order the fields were
     * first registered.
     */
    private val values = linkedMapOf<String, MutableLiveData<String>>()
    private val errors = linkedMapOf<String, LiveEvent<Int>>()
    /**
     * Compiled patterns are cached per field; a pattern that fails to compile is not stored, so it
     * is tried again on each submit.
     */
    private val regexes = linkedMapOf<String, Regex>()
    private val errorEventSource = LiveEvent<LazyString>()
    private val submitting = MutableLiveData<Boolean>(false)
    /**
     * Until loadStates runs, this points at a LiveData that no map entry holds, so a setState
     * before then reaches no field observer.
     */
    private var state = MutableLiveData<String>()
    private val submittingData: LiveData<Boolean> = submitting
    private val errorEvents: LiveData<LazyString> = errorEventSource

    private val selectedValue: LiveEvent<String> = kycSelectionViewModel.selectedValue

    override fun observeValue(name: String): LiveData<String> {
        if (!values.containsKey(name)) {
            values[name] = MutableLiveData()
        }
        return values.getValue(name)
    }

    private fun valueData(name: String): LiveData<String> {
        if (!values.containsKey(name)) {
            values[name] = MutableLiveData()
        }
        return values.getValue(name)
    }

    /**
     * Whichever of observeValue or observeField registers a name first decides its start value: an
     * empty string here, no value there. Later calls return the existing entry unchanged.
     */
    override fun observeField(name: String): LiveData<String> {
        if (!values.containsKey(name)) {
            values[name] = MutableLiveData("")
        }
        return values.getValue(name)
    }

    override fun observeError(name: String): LiveData<Int> {
        if (!errors.containsKey(name)) {
            errors[name] = LiveEvent()
        }
        return errors.getValue(name)
    }

    /**
     * Only names already registered by an observe call or loadStates are written; unknown names
     * are ignored.
     */
    override fun updateValue(name: String, value: String) {
        values[name]?.value = value
    }

    override fun getSelectedValue(): LiveData<String> {
        return selectedValue
    }

    override fun getErrorEvents(): LiveData<LazyString> {
        return errorEvents
    }

    override fun submit() {
        analytics.trackSubmit()
        var hasError = false

        val form = formUseCase.form.value ?: DVSForm()

        // Every entered value is validated; nothing is sent if any of them fails.
        values.forEach { entry ->
            val key = entry.key
            val value = entry.value.value ?: ""

            if (!errors.containsKey(key)) {
                errors[key] = LiveEvent()
            }

            if (value.isNotEmpty()) {
                val field = form.items.filterIsInstance<DVSField.Input>().firstOrNull { it.name == key }

                // A value whose name matches no Input field, or whose field has another
                // validation, is accepted once it is non-empty. For Digits, "12a" fails on the
                // 'a'.
                when (val validation = field?.validation) {
                    is DVSValidation.Digits -> if (!value.all { it.isDigit() }) {
                        errors[key]?.value = R.string.incorrect_format
                        hasError = true
                    }
                    is DVSValidation.Format -> if (validation.pattern.isNotEmpty()) {
                        if (!regexes.containsKey(key)) {
                            try {
                                regexes[key] = Regex(validation.pattern)
                            } catch (e: PatternSyntaxException) {
                                Logger.error(TAG, e)
                            }
                        }
                        val result = regexes[key]?.matches(value) == true
                        if (!result) {
                            errors[key]?.value = R.string.incorrect_format
                        }
                        // hasError only ever turns on, so one failing field blocks the request
                        // even when later fields pass.
                        hasError = hasError || !result
                    }
                    else -> {}
                }

            } else {
                errors[key]?.value = R.string.required_field
                hasError = true
            }
        }

        if (hasError) {
            return
        }

        // Set only after validation passes; doOnEvent below resets it before either callback runs,
        // on success and on error alike.
        submitting.value = true

        val inputs = linkedMapOf<String, String>()
        values.forEach { (k, v) ->
            inputs[k] = v.value ?: ""
        }

        requests.match(
            DVSMatchRequest(
                params.formId,
                inputs
            )
        ).observeOn(AppSchedulers.ui)
            .doOnEvent { _, _ -> submitting.value = false }
            .subscribeBy(
                onError = {
                    errorEventSource.value = commonProvider.toError(it)
                },
                onSuccess = {
                    navigation.dismiss()
                }
            )
            .addTo()
    }

    override fun getSubmittingData(): LiveData<Boolean> {
        return submittingData
    }

    companion object {
        private val TAG = ClassNames.tagOf(DVSSendingUseCaseImpl::class)
    }

    override fun loadStates(name: String) {
        if (!values.containsKey(name)) {
            values[name] = MutableLiveData()
        }
        // Later setState calls write into this field's LiveData, so the picked state shows in the
        // field and goes out with the next submit.
        state = values.getValue(name)

        // Loading errors are only logged; on success the state list is handed to navigation for
        // display.
        repo.getStates(account.countryId)
            .observeOn(AppSchedulers.ui)
            .subscribeBy(
                onError = { Logger.error(TAG, it) },
                onSuccess = { navigation.showStates(it) }
            )
            .addTo()
    }

    override fun setState(newState: String) {
        state.value = newState
    }

    /**
     * Maps a state list to the display name of the first state whose shortName equals name. If
     * none matches or no display name comes back, it emits a NoSuchElementException that lists the
     * states.
     */
    class StateNameMapper(private val name: String) : Function1<List<State>, Single<String>> {

        override fun invoke(states: List<State>): Single<String> {
            val state = states.firstOrNull { it.shortName == name }
            val stateName = state?.let { StateNames.displayName(it) }
            if (stateName != null) {
                return Single.just(stateName)
            }
            return Single.error(NoSuchElementException("Could not filter and map: $states"))
        }
    }
}
