package com.quavenor.core.microservices.kyc.response.questionnaire

/** An answer of a questionnaire question: [KycAnswersItem]. */
typealias KycAnswer = KycAnswersItem
