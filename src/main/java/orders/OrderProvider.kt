package orders

import com.quavenor.portfolio.position.Order
import io.reactivex.Flowable

/** Every change of the user's orders. */
interface OrderProvider {
    fun getOrdersUpdates(): Flowable<Order>
}
