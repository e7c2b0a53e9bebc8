package kyc

/** The user's KYC state and requirements: [com.quavenor.core.data.repository.KycRepositoryApi]. */
typealias KycRepository = com.quavenor.core.data.repository.KycRepositoryApi
