package com.quavenor.core

import ef.TimeManager

/** The core's clock (the server time). */
fun getTimeProvider(): TimeManager = Core.instance.timeManager()
