package b90

/** Formats the multi-asset tabs' asset texts; the tabs read names through [assets.AssetNames]. */
class AssetFormatter
