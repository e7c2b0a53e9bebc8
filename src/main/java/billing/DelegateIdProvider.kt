package billing

/** The cashbox data of the deposit under its machine-made name: [com.quavenor.core.microservices.billing.Cashbox]. */
typealias DelegateIdProvider = com.quavenor.core.microservices.billing.Cashbox
