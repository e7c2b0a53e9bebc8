package com.quavenor.app

import androidx.fragment.app.Fragment
import com.quavenor.menu.IMenuRouter

/** The withdrawal screens, opened the way the side menu opens them. */
fun AppRouter.openWithdraw(fragment: Fragment) = IMenuRouter.router.openWithdrawal(fragment)
