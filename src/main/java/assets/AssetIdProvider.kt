package assets

/** The asset the onboarding chart shows; its candles are put on the chart under this id. */
object AssetIdProvider {
    @Volatile
    var assetId: Int = 0
}
