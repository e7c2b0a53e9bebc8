package com.quavenor.asset.markup

/**
 * The app's one keeper of the spread markups of the assets (the markup added to the quotes shown
 * per asset, instrument type, leverage and expiration). The "trading today" model holds it; the
 * quote streams that read markups add their members as they join the build.
 */
object MarkupManager
