package com.quavenor.core.microservices.withdraw.response

import com.quavenor.core.microservices.withdraw.response.adapter.CommonAmountLimit
import com.quavenor.core.microservices.withdraw.response.adapter.CommonPayoutField
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawCommissions
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawLimit
import com.quavenor.core.microservices.withdraw.response.adapter.CommonWithdrawPartner

/** The partner that carries out a method's payouts: [CommonWithdrawPartner]. */
typealias WithdrawPartner = CommonWithdrawPartner
