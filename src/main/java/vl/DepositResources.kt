package vl

import com.quavenor.core.ResourceProvider

/** The texts the amount step reads. */
class DepositResources(val strings: ResourceProvider)
