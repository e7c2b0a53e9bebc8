package ge

import com.quavenor.core.microservices.binaryoptions.response.AssetSettingResult

/** Puts each asset's brand icon (get-brand-icons) in place of the server image. */
interface AssetBrandImagesRepository {
    /** The asset map with the brand icon of each asset that has one. */
    fun withBrandImages(assets: Map<*, *>): Map<*, *>

    /** The asset setting with its asset's brand icon, when there is one. */
    fun withBrandImage(setting: AssetSettingResult.AssetSetting): AssetSettingResult.AssetSetting
}
