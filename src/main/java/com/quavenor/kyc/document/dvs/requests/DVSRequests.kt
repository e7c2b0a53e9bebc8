package com.quavenor.kyc.document.dvs.requests

/** [DvsRequestsFactory] under the name the DVS graphs use. */
typealias DVSRequestsFactory = DvsRequestsFactory
