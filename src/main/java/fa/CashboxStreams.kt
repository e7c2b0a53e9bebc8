package fa

/** The cashbox stream: [com.quavenor.core.microservices.billing.CashboxStreams]. */
typealias CashboxStreams = com.quavenor.core.microservices.billing.CashboxStreams
