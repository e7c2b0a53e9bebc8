/*
 * Wraps another BinaryOptionsRepository and, while a Boolean limiter value is true, passes its
 * asset maps through assetMapper before emitting them. The limiter combines the blitz-option
 * setting with distinct asset-change values. Each getter combines its delegate source with the
 * limiter's latest value.
 */
package com.quavenor.core.data.repository.binary

import ad.SettingsStorage
import b00.ConnectionSingle
import com.braintreepayments.api.z4_2
import com.quavenor.core.data.livedata.Combiner
import com.quavenor.core.microservices.binaryoptions.response.AssetSettingResult
import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.core.microservices.trading.response.asset.TurboBinaryAsset
import g00.BiCombiner
import kc.AssetRepository
import m8.BlitzOptionSelector
import rc.AssetMapper
import rc.BinaryOptionsRepository
import sc.AssetSettingTransform
import sc.AssetsMapping
import sc.CombineFunction

class LimitedBlitzBinaryOptionsRepository(
    val delegate: BinaryOptionsRepository,
    val settingsStorage: SettingsStorage,
    val assetRepository: AssetRepository,
    val assetMapper: AssetMapper
) : BinaryOptionsRepository {
    /**
     * Lazy, so the settings and asset streams are combined only on the first getter call, and all
     * three getters then share this one stream.
     */
    val limiterStream = lazy {
        z4_2.h(
            ConnectionSingle.combineLatest(
                settingsStorage.observe("blitz-option").map(BlitzOptionSelector.INSTANCE),
                assetRepository.observeChanges().map(AssetSettingTransform.INSTANCE).distinctUntilChanged(),
                CombineFunction(Combiner.combineFunction)
            )
        )
    }

    override fun getLimitedAssetSettings(): ConnectionSingle<AssetSettingResult.AssetSetting> =
        ConnectionSingle.combineLatest(
            delegate.getLimitedAssetSettings(),
            limiterStream.value,
            BiCombiner { setting: AssetSettingResult.AssetSetting, enabled: Boolean ->
                if (enabled) {
                    // Null asset maps become empty ones before mapping, and the copy replaces only
                    // turbo and binary, keeping every other field of setting.
                    val turboAssets = assetMapper(setting.turbo.assets ?: emptyMap())
                    val binaryAssets = assetMapper(setting.binary.assets ?: emptyMap())
                    setting.copy(
                        turbo = AssetSettingResult.OptionsMap(
                            turboAssets as MutableMap<Int, TurboBinaryAsset>
                        ),
                        binary = AssetSettingResult.OptionsMap(
                            binaryAssets as MutableMap<Int, TurboBinaryAsset>
                        )
                    )
                } else {
                    // When the limiter is false, the delegate's setting passes through unchanged.
                    setting
                }
            }
        )

    /**
     * AssetsMapping, given this repository, is the combiner for the delegate map and the limiter
     * value; getTurboAssets repeats the same pattern for turbo assets.
     */
    override fun getBinaryAssets(): ConnectionSingle<Map<Int, Asset>> =
        ConnectionSingle.combineLatest(
            delegate.getBinaryAssets(), limiterStream.value, AssetsMapping(this))

    override fun getTurboAssets(): ConnectionSingle<Map<Int, Asset>> =
        ConnectionSingle.combineLatest(
            delegate.getTurboAssets(), limiterStream.value, AssetsMapping(this))
}
