/*
 * Three display levels for a badge: highlight, show, hide.
 */
package com.quavenor.portfolio.hor

enum class BadgeState {
    HIGHLIGHT,
    SHOW,
    HIDE
}
