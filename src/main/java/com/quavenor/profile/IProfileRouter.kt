/*
 * Holds a single app-wide profile router set through init; reading router before init throws.
 */
package com.quavenor.profile

import androidx.fragment.app.Fragment

interface IProfileRouter {

    fun open(fragment: Fragment)

    companion object {

        fun init(r: IProfileRouter) {
            router = r
        }

        lateinit var router: IProfileRouter
    }
}
