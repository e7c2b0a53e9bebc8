/*
 * Checks the trading settings' availability rules by feeding fixed flows to their collectors, and
 * checks that a section's combined state follows its settings. No Android runtime is used, and
 * every check runs inside runBlocking.
 */
package com.quavenor.settings

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.features.marginal.MarginTradingUi
import com.quavenor.settings.di.BuyOneClickMarginCollector
import com.quavenor.settings.di.BuyOneClickOptionsCollector
import com.quavenor.settings.di.SmallDealExpirableFlow
import com.quavenor.settings.ui.SectionState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import te.InstrumentTypeFilter

/** The availability rules of the trading settings and the section state. */
class SettingsRulesTest {

    /**
     * Wraps one InstrumentTypeFilter in a flow, lets BuyOneClickOptionsCollector turn it into
     * Booleans emitted by an outer flow, and takes the first of them.
     */
    private fun optionsAvailable(vararg types: InstrumentType): Boolean = runBlocking {
        flow { emit(InstrumentTypeFilter(types.toSet())) }.let { filters ->
            flow { filters.collect(BuyOneClickOptionsCollector<Boolean>(this)) }.first()
        }
    }

    @Test
    fun optionsOneClickNeedsBinaryDigitalOrFx() {
        assertTrue(optionsAvailable(InstrumentType.BINARY_INSTRUMENT))
        assertTrue(optionsAvailable(InstrumentType.DIGITAL_INSTRUMENT))
        assertTrue(optionsAvailable(InstrumentType.FX_INSTRUMENT))
        assertFalse(optionsAvailable(InstrumentType.FOREX_INSTRUMENT))
        // An empty type set gives false.
        assertFalse(runBlocking { SmallDealExpirableFlow(flowOf(InstrumentTypeFilter(emptySet()))).first() })
    }

    @Test
    fun marginOneClickNeedsMarginTrading() = runBlocking {
        // NoMode counts as margin trading on, and Unavailable as off.
        val marginOn = flow { flowOf<MarginTradingUi.MarginState>(MarginTradingUi.MarginState.NoMode).collect(BuyOneClickMarginCollector<Boolean>(this)) }.first()
        val marginOff = flow { flowOf<MarginTradingUi.MarginState>(MarginTradingUi.MarginState.Unavailable).collect(BuyOneClickMarginCollector<Boolean>(this)) }.first()
        assertTrue(marginOn)
        assertFalse(marginOff)
    }

    @Test
    fun aSectionIsOnWhileAnyOfItsSettingsIs() = runBlocking {
        val first = FakeSetting("a", false)
        val second = FakeSetting("b", false)
        val section = SectionState(Section.TRADE_ROOM, listOf(first, second))
        // With both settings off the section is off; turning only the second one on is enough to
        // switch it on.
        assertFalse(section.combinedState.first())
        second.flag.value = true
        assertTrue(section.combinedState.first())
        assertEquals(Section.TRADE_ROOM, section.section)
    }

    /**
     * A setting whose state is a plain MutableStateFlow the test can set; its click just stores
     * the new value.
     */
    private class FakeSetting(override val id: String, on: Boolean) : Setting {
        val flag = MutableStateFlow(on)
        override val title = 0
        override val observeFlag = flag
        override val isAvailable = flowOf(true)
        override suspend fun onClick(checked: Boolean, navigator: Navigator) {
            flag.value = checked
        }
    }
}
