package ge

/** The user's KYC state and requirements: [com.quavenor.core.data.repository.KycRepository]. */
typealias KycRepository = com.quavenor.core.data.repository.KycRepository
