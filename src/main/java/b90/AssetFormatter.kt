package b90

/** Formats the multi-asset tabs' asset texts; the tabs read names through [gh.AssetNames]. */
class AssetFormatter
