package promonavigation

/** The promo centre's navigations (the navigator of its navigation channel): [router.PromoCentreRouter]. */
typealias NavigationCommand = router.PromoCentreRouter
