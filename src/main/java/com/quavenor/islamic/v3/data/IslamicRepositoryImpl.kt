/*
 * Keeps the Islamic account state in a state flow that is filled on first collection and updated
 * after a switch. Collecting getState runs load under a mutex while the state is still the empty
 * instance. load checks the feature flag, then fetches and stores the account.
 * switchIslamicAccount sends the new flag and copies the reply into the state. Both rethrow
 * coroutine cancellation and log other failures, leaving the state as it was, so a failed load
 * leaves it empty and the next subscriber retries.
 */
package com.quavenor.islamic.v3.data

import android.util.Log
import features.FeaturesProvider
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.Logger

/**
 * RepositoryImpl for [IslamicRepository].
 * @property featureProvider to check the "islamic-account-v3" feature
 * @property requests to work with server
 */
class IslamicRepositoryImpl(
    private val featureProvider: FeaturesProvider,
    private val requests: IslamicRequests
) : IslamicRepository {

    /**
     * Serializes subscription-triggered loads so concurrent subscribers wait, then re-check the
     * state and skip the request once the first load has stored a value.
     */
    private val mutex = Mutex()
    private val state = MutableStateFlow(IslamicAccountState.empty)

    // every new subscriber triggers a load while the state is still empty
    private val stateFlow = state.onSubscription {
        mutex.withLock {
            // Identity check: any loaded state is a new instance, so it never triggers a reload
            // even if its contents equal the empty one.
            if (state.value === IslamicAccountState.empty) {
                load()
            }
        }
    }

    override suspend fun switchIslamicAccount(isEnabled: Boolean): Boolean {
        // runCatching also catches cancellation, so it is rethrown below to keep the coroutine's
        // cancellation working.
        val result = runCatching { requests.switchIslamicAccount(isEnabled) }
        val error = result.exceptionOrNull()
        if (error is CancellationException) {
            throw error
        }
        return result
            .onSuccess { data ->
                state.update { prev ->
                    prev.copy(data.active, data.instrumentTypeWhitelist)
                }
            }
            .onFailure { e ->
                Logger.log("IslamicRepository", "Failed to switch Islamic account", e)
            }
            .isSuccess
    }

    /**
     * Hands out the onSubscription-wrapped flow, so each new collector runs the empty-state load
     * check.
     */
    override fun getState(): SharedFlow<IslamicAccountState> = stateFlow

    suspend fun load() {
        if (!featureProvider.isEnabled("islamic-account-v3")) {
            // set state as empty if feature is disabled
            state.value = IslamicAccountState.empty
            return
        }
        val result = runCatching {
            val data = requests.getIslamicAccount()
            state.value = IslamicAccountState(data.active, data.instrumentTypeWhitelist)
        }
        val error = result.exceptionOrNull()
        if (error is CancellationException) {
            throw error
        }
        result.onFailure { e ->
            Log.e("IslamicRepository", "Failed to load Islamic account state", e)
        }
    }
}
