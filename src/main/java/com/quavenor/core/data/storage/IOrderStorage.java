package com.quavenor.core.data.storage;

import com.quavenor.core.microservices.trading.response.order.OrderStatus;

/** An order as the order store keeps it: its id, its status and its position in the update sequence. */
public interface IOrderStorage {
    String getId();

    OrderStatus getStatus();

    long getIndex();
}
