package com.quavenor.asset.model

import com.quavenor.asset.mediators.AssetParams
import com.quavenor.core.data.model.ExpirationType

/** The expiration chosen for the assets that [params] select. */
data class AssetExpiration(val params: AssetParams, val expirationType: ExpirationType)
