package risks

/** [com.quavenor.core.microservices.risks.RisksRequests] under the name the exposure use case imports. */
typealias RisksRequests = com.quavenor.core.microservices.risks.RisksRequests
