package com.quavenor.portfolio.component.data.pending

import com.quavenor.core.microservices.trading.response.asset.Asset
import com.quavenor.portfolio.Portfolio
import pendingitems.ItemBase

interface PendingItem : ItemBase {

    val portfolio: Portfolio

    val asset: Asset

    val orderId: String

    val displayName: String

    /**
     * An order counts as pending only while its id is still in portfolio.pendingIds. The set is
     * checked again on every call.
     */
    fun isPending(): Boolean {
        return orderId in portfolio.pendingIds
    }

    /**
     * The view type codes must stay distinct from each other.
     */
    companion object {
        /**
         * Основной вариант отображения.
         */
        const val VIEW_TYPE_PENDING_DEFAULT = 1

        /**
         * Специфичный вариант отображения для отложенного ордера рынка.
         */
        const val VIEW_TYPE_MKT_ON_OPEN = 2

        /**
         * Специфичный вариант отображения для маржинальных ордеров.
         */
        const val VIEW_TYPE_PENDING_MARGIN = 3

        /**
         * Опционный вариант отображения.
         */
        const val VIEW_TYPE_PENDING_OPTION = 4
    }
}
