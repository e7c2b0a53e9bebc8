package kycdeps

import le.CoreDependencies
import questionnairedeps.hasKyc

/** The KYC graphs' dependency set: the core's, checked to carry the KYC repository. */
object KycDependenciesProvider {
    @JvmStatic fun from(core: CoreDependencies): CoreDependencies = hasKyc(core)
}
