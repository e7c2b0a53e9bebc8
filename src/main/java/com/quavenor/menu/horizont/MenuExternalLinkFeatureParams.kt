package com.quavenor.menu.horizont

import h6.b_2

/**
 * Params holding a single external link string for a menu entry.
 */
data class MenuExternalLinkFeatureParams (
    @field:b_2("link") val link: String
)
