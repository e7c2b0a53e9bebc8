package com.quavenor.appsflyer.syncdata

import com.quavenor.core.IQAccount
import java.util.concurrent.Callable

/** Sends the install-attribution data ([AppsflyerData]) of an account to the server. Nothing in the tree implements it yet. */
interface AppsflyerDataSync {

    /** Sends [account]'s data; the result is the server's answer. */
    fun sync(account: IQAccount): Any

    /** One sync of [account] through [sync], run when called. */
    class Call(private val sync: AppsflyerDataSync, private val account: IQAccount) : Callable<Any> {
        override fun call(): Any = sync.sync(account)
    }
}
