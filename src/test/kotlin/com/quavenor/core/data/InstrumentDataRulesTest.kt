/*
 * Checks three instrument data rules. ActiveSettingMutator applies commission changes in place to
 * the binary and turbo asset maps. RisksRepositoryImpl returns empty fee maps without a request
 * for types that have no such fee. UnderlyingListDecorator.withBrandImages copies an asset with
 * its brand image and type only when the image is not empty.
 */
package com.quavenor.core.data

import com.quavenor.core.data.model.InstrumentType
import com.quavenor.core.data.repository.ActiveSettingMutator
import com.quavenor.core.data.repository.RisksRepositoryImpl
import com.quavenor.core.microservices.binaryoptions.response.BinaryOptionsData
import com.quavenor.core.microservices.risks.RisksRequests
import com.quavenor.core.microservices.risks.response.commission.Commission
import com.quavenor.core.microservices.risks.response.commission.CommissionsChanged
import com.quavenor.core.microservices.trading.response.asset.AssetBrandImage
import com.quavenor.core.microservices.trading.response.asset.MarginAsset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import io.reactivex.Flowable
import io.reactivex.Single
import lib.app.core.assets.underlying.UnderlyingListDecorator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class InstrumentDataRulesTest {

    @Test
    fun commissionChangesUpdateBinaryAndTurboAssetsInPlaceAndSkipTheRest() {
        val setting = BinaryOptionsData.ActiveSettingData()
        setting.binary.actives[1] = TurboBinaryAsset(assetId = 1, option = TurboBinaryAsset.Option(TurboBinaryAsset.Profit(20)))
        setting.turbo.actives[2] = TurboBinaryAsset(assetId = 2, option = TurboBinaryAsset.Option(TurboBinaryAsset.Profit(25)))

        // Applied in list order. The change with a null commission comes after the 18 and leaves
        // it, the digital change touches neither map, and asset 9 is in no map.
        val result = ActiveSettingMutator(
            listOf(
                CommissionsChanged(1, InstrumentType.BINARY_INSTRUMENT, 5, Commission(1, InstrumentType.BINARY_INSTRUMENT, 18)),
                CommissionsChanged(2, InstrumentType.TURBO_INSTRUMENT, 5, Commission(2, InstrumentType.TURBO_INSTRUMENT, 12)),
                // no value, another type, an unknown asset: all left alone
                CommissionsChanged(1, InstrumentType.BINARY_INSTRUMENT, 5, Commission(1, InstrumentType.BINARY_INSTRUMENT, null)),
                CommissionsChanged(1, InstrumentType.DIGITAL_INSTRUMENT, 5, Commission(1, InstrumentType.DIGITAL_INSTRUMENT, 1)),
                CommissionsChanged(9, InstrumentType.TURBO_INSTRUMENT, 5, Commission(9, InstrumentType.TURBO_INSTRUMENT, 1)),
            )
        ).invoke(setting)

        // The mutator hands back the same settings object it changed, not a copy.
        assertSame(setting, result)
        assertEquals(18, setting.binary.actives[1]!!.commission)
        // Updating an asset also sets its instrument type to the change's type.
        assertEquals(InstrumentType.BINARY_INSTRUMENT, setting.binary.actives[1]!!.instrumentType)
        assertEquals(12, setting.turbo.actives[2]!!.commission)
        // An unknown asset id is not added to the map.
        assertEquals(setOf(2), setting.turbo.actives.keys)
    }

    @Test
    fun feesAreAskedOnlyForTheTypesThatHaveThem() {
        // Each method throws through error() if it is called, so any request made by the
        // repository would fail the test.
        val noRequests = object : RisksRequests {
            override fun requestCommissions(userGroupId: Long, instrumentType: InstrumentType): Single<List<Commission>> = error("no request")
            override fun observeCommissionUpdates(userGroupId: Long, instrumentType: InstrumentType): Flowable<Commission> = error("no request")
        }
        val repository = RisksRepositoryImpl(noRequests)
        // Each call gets an empty map straight away, which shows no request was made for these
        // types.
        repository.getCommissions(InstrumentType.MARGIN_FOREX_INSTRUMENT).test().assertValue(emptyMap())
        repository.getOvernightFees(InstrumentType.BINARY_INSTRUMENT).test().assertValue(emptyMap())
        repository.getCustodialFees(InstrumentType.FOREX_INSTRUMENT).test().assertValue(emptyMap())
    }

    @Test
    fun underlyingAssetsShowTheirBrandIconWhenThereIsOne() {
        val withIcon = MarginAsset(assetId = 1)
        val withoutIcon = MarginAsset(assetId = 2)
        // Asset 2's brand image is an empty string, which counts as having no icon.
        val assets = UnderlyingListDecorator.withBrandImages(
            mapOf(1 to withIcon, 2 to withoutIcon),
            mapOf(1 to AssetBrandImage("https://icons.example/1.png"), 2 to AssetBrandImage("")),
            InstrumentType.MARGIN_CFD_INSTRUMENT,
        )
        assertEquals("https://icons.example/1.png", assets[1]!!.image)
        assertEquals(InstrumentType.MARGIN_CFD_INSTRUMENT, assets[1]!!.instrumentType)
        // An asset with no icon comes back as the same instance, untouched.
        assertSame(withoutIcon, assets[2])
    }
}
