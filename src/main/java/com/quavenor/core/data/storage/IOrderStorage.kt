package com.quavenor.core.data.storage

import com.quavenor.core.microservices.trading.response.order.OrderStatus

/**
 * An order as the order store keeps it: by id, with its status and the index that orders the
 * updates of one order (a later update has a greater index).
 */
interface IOrderStorage {
    fun getId(): String

    fun getStatus(): OrderStatus

    fun getIndex(): Long
}
