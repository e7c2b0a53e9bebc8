/*
 * Display data for a promocode banner, where DISABLED is the hidden form with all texts empty.
 */
package com.quavenor.promocode.data

data class PromocodeBanner(
    val isVisible: Boolean,
    val title: String,
    val descr: String,
    val value: String
) {
    companion object {
        val DISABLED = PromocodeBanner(isVisible = false, title = "", descr = "", value = "")
    }
}
