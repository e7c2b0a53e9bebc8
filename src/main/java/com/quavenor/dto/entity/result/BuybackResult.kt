package com.quavenor.dto.entity.result

/** The result of selling an option back: the bus's buyback response. */
typealias BuybackResult = com.quavenor.core.microservices.binaryoptions.response.BuyBackResponse
