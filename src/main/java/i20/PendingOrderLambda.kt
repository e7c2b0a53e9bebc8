package i20

/** The view model of a pending margin order's vertical details page. */
typealias PendingOrderLambda =
    com.quavenor.portfolio.details.viewcontroller.body.vertical_order_margin_cfd.VerticalMarginPendingViewModel
