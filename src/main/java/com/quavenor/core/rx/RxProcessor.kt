package com.quavenor.core.rx

/** A thread-safe processor that keeps its latest value: [IQBehaviorProcessor]. */
typealias RxProcessor<T> = IQBehaviorProcessor<T>
