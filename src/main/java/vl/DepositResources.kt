package vl

import com.quavenor.core.AppResources

/** The texts the amount step reads. */
class DepositResources(val strings: AppResources)
