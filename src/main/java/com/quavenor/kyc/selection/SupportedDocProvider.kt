package com.quavenor.kyc.selection

/** Who checks a KYC document step: the embedded identity SDK, the DVS details form, or a manual upload. */
enum class SupportedDocProvider { IXREREX, DVS, UPLOAD }
