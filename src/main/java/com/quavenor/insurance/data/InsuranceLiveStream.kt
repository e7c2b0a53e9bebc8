package com.quavenor.insurance.data

import com.quavenor.core.manager.SocketManager2
import com.quavenor.core.rx.livestream.RxLiveStreamSupplier
import com.quavenor.core.util.Optional

/**
 * The user's insurance as a shared live stream: the get-option-insurance answer, then every
 * insurance-status-changed event; started again when the socket reconnects.
 */
fun SocketManager2.createInsuranceLiveStreamSupplier(): RxLiveStreamSupplier<Optional<InsuranceResponse>, InsuranceResponse> {
    val requests = InsuranceRequestsImpl()
    return SocketManager2.createStream(
        this,
        "insurance",
        requests.getInsuranceStatusEvent().startWith(requests.getInsuranceRequest().toFlowable())
    )
}
