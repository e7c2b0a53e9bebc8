package com.quavenor.core

/** A numbered binding of a hand-wired graph: [az.BenefitItem]. */
typealias BenefitItem<T> = az.BenefitItem<T>
