/*
 * Four selection values: INVEST, MARGIN, OPTIONS and NONE.
 */
package com.quavenor.portfolio.hor

enum class Selection {
    INVEST,
    MARGIN,
    OPTIONS,
    NONE
}
