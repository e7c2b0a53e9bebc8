/*
 * Tests IslamicAccountViewModel with a repository whose state is a replaying SharedFlow and whose
 * switch result is read from a local flag. After each action the main looper is idled so the
 * model's work runs. An accepted switch leaves the success toast as the last message. A refused
 * switch leaves the switch off and a toast with a null message.
 */
package com.quavenor.islamic

import android.os.Looper
import com.quavenor.islamic.v3.data.IslamicAccountState
import com.quavenor.islamic.v3.data.IslamicRepository
import com.quavenor.islamic.v3.ui.IslamicAccountViewModel
import com.quavenor.islamic.v3.ui.switchAccount
import com.quavenor.widgets_compose.ToastMessage
import com.quavenor.widgets_compose.successToastMessage
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sv.IslamicNavigation
import sv.IslamicOnboardingUseCase

/** The left menu's Islamic switch follows the account; a refused switch flips back with the error toast. */
@RunWith(RobolectricTestRunner::class)
class IslamicAccountItemTest {

    @Test
    fun switchFollowsAccountAndRevertsOnRefusal() {
        // With a replay of 1, tryEmit succeeds even before the model collects, and the model still
        // receives the state.
        val state = MutableSharedFlow<IslamicAccountState>(replay = 1)
        // Read on each switch call, so changing it changes the result of the next request.
        var accept = true
        val repository = object : IslamicRepository {
            override fun getState(): SharedFlow<IslamicAccountState> = state
            override suspend fun switchIslamicAccount(isEnabled: Boolean): Boolean = accept
        }
        val navigation = object : IslamicNavigation {
            override fun openOnboarding() {}
            override fun closeOnboarding() {}
        }
        val onboarding = object : IslamicOnboardingUseCase {
            override fun isOnboardingStarted() = false
            override fun isOnboardingSeen() = false
            override fun startOnboarding() {}
            override fun markOnboardingSeen() {}
            override fun finishOnboarding() {}
        }
        val model = IslamicAccountViewModel(navigation, repository, onboarding)
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        // An enabled account should turn the switch on.
        state.tryEmit(IslamicAccountState(true, emptySet()))
        idle()
        assertTrue(model.switchState.value)

        model.switchAccount(false)
        idle()
        assertEquals(successToastMessage, model.messages.replayCache.last())

        accept = false
        // The switch is set on by hand before a request that will be refused. The assertion that
        // follows shows it ends up off.
        model.switchState.value = true
        model.switchAccount(true)
        idle()
        assertFalse(model.switchState.value)
        // The refusal's toast has a null message, unlike successToastMessage.
        assertEquals(ToastMessage(null), model.messages.replayCache.last())
    }
}
