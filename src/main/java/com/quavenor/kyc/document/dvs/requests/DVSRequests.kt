package com.quavenor.kyc.document.dvs.requests

/** The DVS requests under the name the DVS graphs use: [DvsRequests]. */
typealias DVSRequests = DvsRequests

/** [DvsRequestsFactory] under the name the DVS graphs use. */
typealias DVSRequestsFactory = DvsRequestsFactory
