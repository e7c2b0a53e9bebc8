package com.quavenor.kyc.document.dvs.requests

/** The document verification service's (DVS) requests, as a document step holds them. */
interface DvsRequests
