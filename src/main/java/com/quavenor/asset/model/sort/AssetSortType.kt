package com.quavenor.asset.model.sort

/** What the assets of a category are sorted by (the code names no kind yet). */
enum class AssetSortType
