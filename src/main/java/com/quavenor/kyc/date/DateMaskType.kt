package com.quavenor.kyc.date

/** The date layouts a date field can be masked with. */
enum class DateMaskType { DD_MM_YYYY, MM_YYYY }
