package com.quavenor.deposit.dark.perform

import com.quavenor.core.ResourceProvider

/** The texts of the amount step's warnings. */
class WarningResources(val strings: ResourceProvider)
