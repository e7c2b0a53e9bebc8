package com.ixrerex.core.model

import java.io.Serializable

/**
 * A model the SDK keeps for the whole session in its [com.ixrerex.core.persistence.DataManager].
 */
interface StaticModel : Serializable
