package usecase

/** The KYC questionnaire's requests: [com.quavenor.core.microservices.kyc.KycQuestionnaireRequests]. */
typealias CalculatorUseCase = com.quavenor.core.microservices.kyc.KycQuestionnaireRequests
