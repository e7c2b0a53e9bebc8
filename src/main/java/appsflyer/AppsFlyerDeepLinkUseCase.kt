package appsflyer

/** The AppsFlyer deep links the trade room follows (the deep link lands in [com.quavenor.traderoom.TradeRoomViewModel.deeplinkSubject]). */
interface AppsFlyerDeepLinkUseCase
