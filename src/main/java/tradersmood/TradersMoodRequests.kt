package tradersmood

/** The traders' mood requests the asset-info view model keeps a handle on; it sends none of them. */
object TradersMoodRequests
