package questionnairedeps

import le.CoreDependencies

/** Checks that the core gives what the KYC questionnaire needs (its repository); hands the dependencies back. */
fun hasKyc(deps: CoreDependencies): CoreDependencies = deps.also { checkNotNull(it.kycRepository()) }
