/*
 * Builds a fresh delegate view model for each case, with a stubbed feature status, prefs kept in
 * the "onboarding-test" store and an optional "islamic" use case, and returns every command posted
 * on the navigation in order. The main looper is advanced by 400 ms in all, so delayed commands
 * are caught too. Commands are compared by reference against the two lambdas the stub actions hand
 * out.
 */
package com.quavenor.general_onboarding

import android.os.Looper
import com.quavenor.core.data.prefs.Prefs
import com.quavenor.core.ui.fragment.IQFragment
import com.quavenor.general_onboarding.data.GeneralOnboardingUserPrefs
import com.quavenor.general_onboarding.data.feature_status.OptionsOnboardingFeatureStatus
import com.quavenor.general_onboarding.ui.trade_room_delegate.GeneralOnboardingTradeRoomDelegateViewModel
import com.quavenor.general_onboarding.ui.trade_room_delegate.UseCase
import featurestatus.OptionsOnboardingFeatureStatusProvider
import onboardingnavigation.OnboardingNavigation
import onboardingnavigation.OnboardingTradeRoomActions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The trade room's onboarding start: the welcome only while the options onboarding is on and the
 * welcome was never shown; the Islamic account's onboarding 250 ms later when its use case is on.
 */
@RunWith(RobolectricTestRunner::class)
class GeneralOnboardingTradeRoomDelegateTest {

    /**
     * These are two distinct lambda instances, so an assertion can tell the welcome command from
     * the Islamic one only by identity.
     */
    private val welcome: IQFragment.() -> Unit = {}
    private val islamic: IQFragment.() -> Unit = {}
    private val actions = object : OnboardingTradeRoomActions {
        override fun openWelcome() = welcome
        override fun openIslamicAccount() = islamic
    }
    private val prefs = object : GeneralOnboardingUserPrefs {
        override fun preferences(): Prefs = Prefs.get("onboarding-test", RuntimeEnvironment.getApplication())
    }

    /**
     * Each call makes a new navigation and a new view model, so the only state shared between
     * cases is the prefs store.
     */
    private fun commands(status: OptionsOnboardingFeatureStatus, islamicEnabled: Boolean?): List<IQFragment.() -> Unit> {
        val navigation = OnboardingNavigation(actions)
        val posted = mutableListOf<IQFragment.() -> Unit>()
        // observeForever needs no lifecycle owner, so every value posted while the looper is idled
        // lands in the list.
        navigation.commands.observeForever { posted += it }
        // A null islamicEnabled gives an empty map, so there is no Islamic use case at all; this
        // differs from one that reports false.
        val useCases = islamicEnabled?.let { enabled -> mapOf("islamic" to object : UseCase { override suspend fun isEnabled() = enabled }) }.orEmpty()
        GeneralOnboardingTradeRoomDelegateViewModel(object : OptionsOnboardingFeatureStatusProvider {
            override fun status() = status
        }, prefs, useCases, navigation)
        // The looper is idled for 100 ms and then for 300 ms: 400 ms in total, past the Islamic
        // command's 250 ms delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return posted
    }

    @Test
    fun theWelcomeOnlyWhenOnAndNotShownAndTheIslamicOnboardingAfterIt() {
        assertEquals(emptyList<Any>(), commands(OptionsOnboardingFeatureStatus.DISABLED, islamicEnabled = false))
        assertEquals(listOf(welcome), commands(OptionsOnboardingFeatureStatus.WITH_INTERFACE_OVERVIEW_V2, islamicEnabled = null))
        assertEquals(listOf(welcome, islamic), commands(OptionsOnboardingFeatureStatus.WITH_INTERFACE_OVERVIEW_V2, islamicEnabled = true))
        // The flag lands in the same named prefs store, so both following cases see the welcome as
        // already shown.
        prefs.setGeneralOnboardingWelcomeShown()
        assertEquals(listOf(islamic), commands(OptionsOnboardingFeatureStatus.WITH_INTERFACE_OVERVIEW_V2, islamicEnabled = true))
        assertEquals(emptyList<Any>(), commands(OptionsOnboardingFeatureStatus.WITH_INTERFACE_OVERVIEW_V2, islamicEnabled = false))
    }
}
