package com.quavenor.menu.horizont

import com.quavenor.menu.IMenuRouter

/** Where the side menu's items lead: the app's [IMenuRouter]. */
class LeftMenuNavigations(val router: IMenuRouter = IMenuRouter.router)
