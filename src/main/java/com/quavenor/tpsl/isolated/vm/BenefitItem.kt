package com.quavenor.tpsl.isolated.vm

/** Marks a TP/SL side state whose value the user can set (it brings a benefit: a limit). */
interface BenefitItem
