/*
 * Implements InsuranceRepository by passing request results through from InsuranceRequests. It
 * exposes a socket-backed live stream of InsuranceResponse.
 */
package com.quavenor.insurance.data

import com.quavenor.core.manager.SocketManager2
import extensions.nameOf
import io.reactivex.Flowable
import com.quavenor.core.rx.livestream.mappedStream

internal class InsuranceRepositoryImpl(
    private val requests: InsuranceRequests,
    private val socket: SocketManager2
) : InsuranceRepository {

    /**
     * The supplier is created on the first read of liveStream and reused on every later read.
     */
    private val liveStreamSupplier = lazy {
        socket.createInsuranceLiveStreamSupplier()
    }

    override fun observeResults() = requests.observeResults()

    override val liveStream: Flowable<InsuranceResponse>
        get() = liveStreamSupplier.value.mappedStream

    companion object {

        val TAG = InsuranceRepositoryImpl::class.nameOf()
    }
}
