package com.quavenor.overlay

/** The base of [OverlayComponent]; it declares no members of its own. */
interface TabsRestartLambda
