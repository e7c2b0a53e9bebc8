package com.quavenor.kyc.document.dvs.requests

import javax.inject.Provider

/** The DVS requests a document step gets (as dagger's generated factory, over their [source]). */
class DvsRequestsFactory(private val source: Provider<DvsRequests>) : Provider<DvsRequests> {
    override fun get(): DvsRequests = source.get()
}
