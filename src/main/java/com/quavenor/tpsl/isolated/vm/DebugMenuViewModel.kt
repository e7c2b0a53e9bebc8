package com.quavenor.tpsl.isolated.vm

/** Marks a TP/SL state that the debug menu may inspect. */
interface DebugMenuViewModel
