package menuitems

import com.quavenor.core.microservices.regulators.response.StatusType

/**
 * A clickable side menu item: its [id] picks the screen it opens, [sortOrder] its place in the
 * list; [link] is the address of an external-link item.
 */
open class MenuItem(
    override val id: String,
    val sortOrder: Int = 0,
    val link: String? = null,
    private val eventName: String? = null
) : DelegateIdValue {
    override fun analyticsEventName(): String? = eventName
}

/** The VIP promotion item. */
class VipPromotionMenuItem(sortOrder: Int = 0) : MenuItem("vip-promotion", sortOrder)

/** The VIP banner item. */
class VipBannerMenuItem(sortOrder: Int = 0) : MenuItem("vip-promotion", sortOrder)

/** The Islamic account banner. */
class IslamicBannerItem(sortOrder: Int = 0) : MenuItem("islamic-account", sortOrder)

/** The pro-trader status item, with the state of the user's application. */
class ProStatusItem(val status: StatusType, sortOrder: Int = 0) : MenuItem("pro-trader", sortOrder)
