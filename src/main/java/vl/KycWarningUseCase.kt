package vl

/** The amount step's KYC warning: [com.quavenor.deposit.dark.perform.KycWarningUseCase]. */
typealias KycWarningUseCase = com.quavenor.deposit.dark.perform.KycWarningUseCase
