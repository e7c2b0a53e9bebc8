package orders

import navigation.LifecycleTracker

/** The option pending orders' screens' navigations, run by the screen that binds it. */
interface PendingOrdersRepository : LifecycleTracker
