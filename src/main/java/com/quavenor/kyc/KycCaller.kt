package com.quavenor.kyc

/** Who started a KYC flow; the flow returns there when it ends. */
enum class KycCaller { OTHER, DEPOSIT }
