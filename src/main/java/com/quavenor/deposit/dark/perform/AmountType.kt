package com.quavenor.deposit.dark.perform

/** What the amount field is typed in: the deposit's (fiat) currency, or the converted one. */
enum class AmountType { FIAT, CONVERTED }
