package com.quavenor.core.ext

/** The shared stream helpers ([RxExt]) under the name some screens import. */
typealias RxExtensions = RxExt
