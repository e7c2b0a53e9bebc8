package com.quavenor.core.microservices.transaction

import le.CoreDependencies

/**
 * The core's transaction requests, as [TransactionRequests.getHistory] asks [CoreDependencies] for
 * them: the bus implementation.
 */
fun CoreDependencies.transactionRequests(): TransactionRequests = TransactionRequestsImpl()
