package marginconfirmation

import navigation.NavigatorRouter

/** The screens a margin deal's confirmation opens, through [navigator]. */
class ConfirmationNavigations(val navigator: NavigatorRouter)
