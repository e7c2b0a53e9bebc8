package n7

import com.quavenor.kyc.KycProvider

/** What the trade room lends the screens opened over it: the way it starts the KYC flow. */
interface TradeRoomDependencies {
    fun kycProvider(): KycProvider
}
