package kycdeps

import le.CoreDependencies
import questionnairedeps.hasKyc

/** Fails unless the core's dependencies carry the KYC repository. */
fun checkHasKyc(core: CoreDependencies) {
    hasKyc(core)
}
