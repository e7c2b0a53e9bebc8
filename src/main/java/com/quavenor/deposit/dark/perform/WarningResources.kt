package com.quavenor.deposit.dark.perform

import com.quavenor.core.AppResources

/** The texts of the amount step's warnings. */
class WarningResources(val strings: AppResources)
