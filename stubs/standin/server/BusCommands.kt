/*
 * Stands in for the app's server: the bus commands it answers. Each reply is computed from the
 * command's params and from ServerState; a bad or unknown request gets a 4xxx status, a fault in
 * the handler 5000. Names, versions and params are the ones the app's request builders send.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject

/**
 * One command as it arrived: its name, version, params (the "body"), the connection's user and the
 * service it was addressed to (empty for the default one).
 */
class Call(val name: String, val version: String, val body: JsonObject, val user: Account?, val session: BusSession, val microservice: String = "") {
    val account: Account get() = user ?: throw CommandError(4001, "not authorized", "unauthorized")
    val userId: Long get() = account.userId
}

class BusCommands(private val state: ServerState) {

    fun handle(call: Call): JsonElement {
        val handler = table[call.name] ?: throw CommandError(4004, "unknown command ${call.name}", "unknown_command")
        if (call.name !in PUBLIC) call.account
        return synchronized(state) { handler(call) }
    }

    val names: Set<String> get() = table.keys

    private val optionPendingOrders = OptionPendingOrders(state)
    /** The digital and FX option instruments; their prices go out on each tick. */
    val strikeOptions = StrikeOptions(state)

    val popupsAndDeletion = PopupsAndDeletion(state)

    private val chartTools = ChartTools(state)

    val education = Education(state)

    private val kycStepData = KycSteps(state)
    val deposits = Deposits(state)
    val payouts = Payouts(state, deposits)
    val islamicAccounts = state.islamicAccounts

    val promocodes = Promocodes(state)
    val tournaments = Tournaments(state)
    val leaderboard = Leaderboard(state)
    val chatRooms = ChatRooms(state)

    private val table: Map<String, (Call) -> JsonElement> = with(state) {
        mapOf(
            // core: profile and feature flags
            "get-profile" to { c -> profileReply(profile(c.account)) },
            "get-countries" to { _ ->
                obj("countries" to countries.map { (country, codes) ->
                    obj("id" to country.first, "name" to country.second, "short_name" to country.third, "phone_codes" to codes,
                        "is_registration_allowed" to (country.first !in registrationClosed), "is_enabled" to true)
                })
            },
            // the legal links the app keeps for its agreement screens (profile, GDPR notice)
            "app-init" to { _ -> obj("links" to JsonObject().apply { agreementLinks.forEach { (name, path) -> addProperty(name, path) } }) },
            "get-captcha-site-key" to { _ -> obj("site_key" to AuthFlows.CAPTCHA_SITE_KEY) },
            "get-features" to { _ ->
                obj("features" to features.entries.mapIndexed { i, (name, status) ->
                    obj("id" to i + 1, "name" to name, "status" to status, "version" to 1, "params" to (featureParams[name] ?: JsonObject()))
                })
            },

            // internal billing: balances and the margin account
            "get-available-balances" to { c ->
                val types = c.body.optStrings("types_ids")
                json(balancesOf(c.userId).filter { types == null || it.type.toString() in types }.map { it.json() })
            },
            "reset-training-balance" to { c ->
                resetPractice(c.userId, c.body.long("user_balance_id"), c.body.double("amount"))
                obj("is_successful" to true)
            },
            "set-training-balance-currency" to { c ->
                setPracticeCurrency(c.userId, c.body.long("user_balance_id"), c.body.string("currency"))
                obj("is_successful" to true)
            },
            "is-marginal" to { c -> obj("is_marginal" to marginal.contains(c.userId)) },
            "set-marginal" to { c ->
                if (c.body.optString("is_marginal") != "true") throw CommandError(4000, "is_marginal can only be set", "invalid_params")
                setMarginal(c.userId)
                obj("is_marginal" to true)
            },
            "get-marginal-balance" to { c -> marginalBalance(balance(c.userId, c.body.long("user_balance_id"))) },
            // the margin account's balance now, then on each change (publishBalance)
            "subscribe-balance-changed" to { c ->
                val balance = balance(c.userId, c.body.long("user_balance_id"))
                publisher(c.userId, "balance-changed", "marginal-portfolio", marginalBalance(balance))
                JsonObject()
            },

            // assets, instruments and quotes
            "get-underlying-list" to { c ->
                val type = c.body.string("type")
                obj("type" to type, "underlying" to assets.filter { it.serves(type) }.map { it.json(type) })
            },
            // spread markups of the account's user group: none on this stand-in, so quotes show the raw spread
            "get-spread-markups" to { _ -> obj("items" to JsonArray()) },
            "get-actives" to { _ ->
                obj("actives" to assets.map { obj("id" to it.id, "name" to it.ticker, "is_otc" to false, "type" to assetType(it)) })
            },
            // the user's option deals on an asset still running at the given moment (seconds), summed in one currency, and the limit
            "get-active-exposure" to { c ->
                val assetId = c.body.long("active_id").toInt()
                val type = c.body.string("instrument_type").removeSuffix("-option")
                val currency = c.body.string("currency")
                val at = c.body.long("time") * 1000
                val running = state.options.filter { d ->
                    d.asset.id == assetId && d.instrumentType == type && d.result.isEmpty() && d.expiration >= at &&
                        state.balancesOf(c.userId).any { it.id == d.balanceId && it.currency == currency }
                }
                obj("active_id" to assetId, "currency" to currency, "exposure" to round6(running.sumOf { it.amount }), "max_exposure" to state.maxExposure)
            },
            // commissions of the user's group: the option commission of get-initialization-data, none on margin deals
            "get-commissions" to { c ->
                val type = c.body.string("instrument_type")
                obj("instrument_type" to type, "items" to assets.filter { it.serves(type) }.map { obj("active_id" to it.id, "instrument_type" to type, "value" to commission(type)) })
            },
            // the user's own trading params (an older contract of the same commissions): those of the user's group
            "get-user-trading-params" to { c ->
                val type = c.body.string("instrument_type")
                obj("instrument_type" to type, "items" to assets.filter { it.serves(type) }.map { obj("active_id" to it.id, "instrument_type" to type, "value" to commission(type)) })
            },
            // overnight fees of the type's assets at each leverage they offer: a margin type is the service asked, another one the param
            "get-overnight-fee" to { c ->
                val type = c.body.optString("instrument_type") ?: c.microservice
                obj("fees" to assets.filter { type.isNotEmpty() && it.serves(type) }.flatMap { asset ->
                    asset.leverages().map { obj("active_id" to asset.id, "leverage" to it, "days" to overnightDays(it)) }
                })
            },
            // custodial fees, crypto only: a yearly percent of the position's value
            "get-custodial-fee" to { c ->
                val type = c.body.string("instrument_type")
                obj("fees" to assets.filter { type.contains("crypto") && it.serves(type) }.map { obj("active_id" to it.id, "value" to CUSTODIAL_FEE_PERCENT) })
            },
            "get-trading-group-params" to { c ->
                val type = c.body.string("instrument_type")
                val served = assets.filter { it.serves(type) }
                obj("instrument_type" to type, "items" to served.map { obj("active_id" to it.id, "instrument_type" to type, "value" to commission(type)) },
                    "spot_profit_items" to if (type.contains("digital")) served.flatMap { a -> listOf(60, 300).map { obj("active_id" to a.id, "expiration_size" to it, "profit_percent" to 100.0 - commission(type)) } } else emptyList())
            },
            "get-instruments-list" to { c ->
                // The margin services take no type param: the service the list is asked of names it.
                val type = c.body.optString("type") ?: c.microservice.ifEmpty { c.body.string("type") }
                val assetId = c.body.optLong("active_id")?.toInt()
                // digital and FX options: one instrument per expiration, with its strikes
                if (type == "digital-option" || type == "fx-option") {
                    return@to obj("type" to type, "instruments" to assets.filter { it.serves(type) && (assetId == null || it.id == assetId) }
                        .flatMap { strikeOptions.list(it, type) })
                }
                obj("type" to type, "instruments" to assets.filter { it.serves(type) && (assetId == null || it.id == assetId) }.map { asset ->
                    asset.json(type).apply {
                        addProperty("id", "${asset.ticker}-$type")
                        add("leverage_profile", json(asset.leverages()))
                        // no spread markups (see ServerState); both directions open
                        add("markups", JsonArray())
                        addProperty("default_leverage", if (asset.kinds.contains("forex")) 100 else 5)
                        addProperty("allow_long_position", true)
                        addProperty("allow_short_position", true)
                    }
                })
            },
            "get-initialization-data" to { c ->
                val settings = JsonObject()
                listOf("turbo", "binary", "blitz").forEach { kind ->
                    val actives = JsonObject()
                    val expirations = optionExpirations[kind]
                    assets.filter { it.serves(kind) }.forEach { asset ->
                        actives.add(asset.id.toString(), obj(
                            "id" to asset.id, "active_id" to asset.id, "name" to asset.ticker, "ticker" to asset.ticker,
                            "enabled" to true, "is_suspended" to false, "schedule" to asset.json(kind).get("schedule"),
                            "precision" to asset.precision, "deadtime" to (expirations?.second ?: 0),
                            "option" to obj("profit" to obj("commission" to 15)).apply {
                                expirations?.let { add("expiration_times", json(it.first)) }
                            }
                        ))
                    }
                    settings.add(kind, obj("actives" to actives))
                }
                settings.addProperty("user_balance_id", c.user?.let { balanceOf(it.userId, ServerState.TYPE_PRACTICE).id })
                settings
            },
            "get-top-assets" to { c ->
                val type = c.body.string("instrument_type")
                obj("instrument_type" to type, "data" to assets.filter { it.serves(type) }.map { asset ->
                    obj("active_id" to asset.id, "spread" to asset.spread, "cur_price" to quote(asset), "diff_1h" to 0.0)
                })
            },
            "get-popular-assets" to { c ->
                val type = c.body.string("type")
                obj("type" to type, "assets" to assets.filter { it.serves(type) }.map { obj("active_id" to it.id) })
            },

            // portfolio
            "get-positions" to { c ->
                val all = positionsOf(c.userId, c.body, open = true)
                val offset = c.body.optLong("offset")?.toInt() ?: 0
                val limit = c.body.optLong("limit")?.toInt() ?: 100
                obj("positions" to all.drop(offset).take(limit), "total" to all.size, "limit" to limit, "offset" to offset)
            },
            "get-history-positions" to { c ->
                val all = positionsOf(c.userId, c.body, open = false)
                val offset = c.body.optLong("offset")?.toInt() ?: 0
                val limit = c.body.optLong("limit")?.toInt() ?: 100
                obj("positions" to all.drop(offset).take(limit), "limit" to limit, "offset" to offset)
            },
            "get-orders" to { c -> obj("orders" to ordersOf(c.userId, c.body)) },
            "subscribe-positions" to { c -> c.session.watch("positions-state", c.body.optStrings("ids").orEmpty()) },
            "subscribe-orders" to { c -> c.session.watch("orders-state", c.body.optStrings("ids").orEmpty()) },
            "subscribe-assets" to { c ->
                c.session.watch("assets-state", listOf(balance(c.userId, c.body.long("user_balance_id")).id.toString()))
            },

            // trading: orders, positions and options
            "place-order-temp" to { c -> placeOrder(c.userId, c.body).let { obj("id" to it.id, "order_id" to it.id) } },
            "cancel-order" to { c -> cancelOrder(c.userId, c.body.long("order_id")).json() },
            "cancel-pending-order" to { c -> cancelOrder(c.userId, c.body.optLong("order_id") ?: c.body.long("id")).json() },
            "close-position" to { c -> closePosition(c.userId, c.body.long("position_id")).json() },
            "update-order" to { c -> updateOrder(c.userId, c.body).let { obj("id" to it.id, "order_id" to it.id) } },
            "change-keep-position-open" to { c ->
                keepPositionOpen(c.userId, c.body.long("position_id"), c.body.optString("keep_position_open") == "true").let { obj("id" to it.orderId, "order_id" to it.orderId) }
            },
            // overnight fees booked on a position: this stand-in charges none, so only booked ones show
            "get-overnight-history" to { c ->
                val id = position(c.userId, c.body.long("position_id")).id
                obj("items" to transactions.filter { it.optString("type") == "overnight_fee" && it.optLong("position_id") == id })
            },
            // the levels the command names are set, the other kept (the isolated editor sends one a command)
            "change-tpsl" to { c ->
                val p = position(c.userId, c.body.long("position_id"))
                changeLevels(c.userId, p.id, if (c.body.has("take_profit")) c.body.optLevel("take_profit") else p.takeProfit, if (c.body.has("stop_loss")) c.body.optLevel("stop_loss") else p.stopLoss).json()
            },
            "open-option" to { c -> openOption(c.userId, c.body).json() },
            "create-option-pending-order" to { c -> optionPendingOrders.create(c) },
            "get-option-pending-orders" to { c -> optionPendingOrders.list(c) },
            "update-option-pending-order" to { c -> optionPendingOrders.update(c) },
            "cancel-option-pending-order" to { c -> optionPendingOrders.cancel(c) },
            "sell-options" to { c ->
                json(sellOptions(c.userId, c.body.optStrings("options_ids").orEmpty().map { it.toLong() }).map { it.json() })
            },

            "get-transactions" to { c ->
                val all = transactionsOf(c.userId, c.body)
                obj("items" to all.drop(c.body.optLong("offset")?.toInt() ?: 0).take(c.body.optLong("limit")?.toInt() ?: 100))
            },

            // user alerts
            "get-user-alerts" to { c ->
                val type = c.body.optString("type")
                val records = alerts.filter { it.userId == c.userId && (type == null || it.type == type) }
                obj("total" to records.size, "records" to records.map { it.json() })
            },
            "get-user-alert" to { c -> alert(c.userId, c.body.long("id")).json() },
            "create-user-alert" to { c -> saveAlert(c.userId, c.body, null).json() },
            "update-user-alert" to { c -> saveAlert(c.userId, c.body, c.body.long("id")).json() },
            "delete-user-alert" to { c -> deleteAlert(c.userId, c.body.long("id")).json() },
            "get-user-alert-triggers" to { c ->
                val type = c.body.optString("type")
                val records = triggers.filter { it.optLong("user_id") == c.userId && (type == null || it.optString("type") == type) }
                obj("total" to records.size, "records" to records)
            },

            // user settings
            "get-user-settings" to { c ->
                val wanted = c.body.get("configs")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
                obj("configs" to wanted.map { it.asJsonObject }.map { w ->
                    val name = w.string("name")
                    settings[c.userId to name] ?: obj("name" to name, "version" to (w.optLong("version") ?: 1), "config" to JsonObject())
                })
            },
            "set-user-settings" to { c -> saveSetting(c.userId, c.body.string("name"), c.body.optLong("version")?.toInt() ?: 1, config(c.body), false) },
            "update-user-settings" to { c -> saveSetting(c.userId, c.body.string("name"), c.body.optLong("version")?.toInt() ?: 1, config(c.body), true) },

            // chart templates and indicator scripts
            "get-templates" to { c -> chartTools.getTemplates(c) },
            "add-template" to { c -> chartTools.saveTemplate(c, null) },
            "update-template" to { c -> chartTools.saveTemplate(c, c.body.long("id")) },
            "delete-template" to { c -> chartTools.deleteTemplate(c) },
            "get-scripts" to { c -> chartTools.getScripts(c) },
            "save-script" to { c -> chartTools.saveScript(c) },
            "delete-script" to { c -> chartTools.deleteScript(c) },

            // cashier (deposit): no real payment here; the cashier takes the real balance's currency by card
            "get-cashbox-counting" to { c ->
                val currency = balancesOf(c.userId).firstOrNull { it.type == ServerState.TYPE_REAL }?.currency ?: "USD"
                obj(
                    "currencies" to listOf(obj("id" to 1, "name" to currency, "symbol" to "$", "mask" to "$%s", "minor_units" to 2, "presets" to listOf(10, 50, 100))),
                    "pay_methods" to listOf(obj(
                        "id" to Deposits.CARD_METHOD_ID, "name" to "Bank card", "pay_system" to "card", "type" to "card", "enabled" to true, "is_temporary_disabled" to false,
                        "limits" to obj(currency to obj("min" to Deposits.MIN_AMOUNT, "max" to Deposits.MAX_AMOUNT, "minor_units" to 2)),
                        "aml_restriction" to deposits.amlLeft[c.userId]?.let { obj("restriction_id" to "AML_LIMIT_DEPOSUM_AMOUNT", "limits" to obj(currency to it)) }
                    )),
                    "one_clicks" to emptyList<Any>(),
                    "billing_restrictions" to emptyList<Any>()
                )
            },
            "get-crypto-deposits" to { _ -> obj("deposits" to emptyList<Any>()) },
            "pay" to { c -> deposits.pay(c) },
            "get-user-invoices" to { c -> deposits.userInvoices(c) },
            "save-kyc" to { c -> deposits.saveKyc(c) },
            "get-user-cards" to { c -> deposits.userCards(c) },

            // cashier (withdrawal): payouts by card, held in progress until cancelled
            "get-payout-cashbox" to { c -> payouts.cashbox(c) },
            "create-payout" to { c -> payouts.create(c) },
            "get-withdrawal-payouts" to { c -> json(payouts.history(c)) },
            "cancel-payout" to { c -> payouts.cancel(c) },

            // verification (KYC): the steps kept for the user's current context (none unless set)
            "update-verification-context" to { c -> setKycContext(c.userId, c.body.string("context")); obj("is_successful" to true) },
            "get-verification-init-data" to { c -> verification(c.userId).apply { add("requirements_data", obj("requirements" to kycRequirements(c.userId))) } },
            "get-profile-fields" to { _ ->
                obj("fields" to listOf("first_name", "last_name", "birthdate", "country_id", "city", "address", "postal_index").map {
                    obj("name" to it, "is_visible" to true, "is_required" to (it in listOf("first_name", "last_name", "country_id")), "is_editable" to true)
                })
            },
            // option insurance: offered (up to 100 USD) while the user's real balance is empty, as to a new client
            "get-option-insurance" to { c ->
                val real = balancesOf(c.userId).firstOrNull { it.type == ServerState.TYPE_REAL }
                if (real != null && real.amount == 0.0) obj("id" to real.id, "status" to "available", "max_amount" to 100.0) else obj("status" to "unavailable")
            },
            "get-tin-settings" to { c -> kycStepData.tinSettings(c) },
            "get-kyc-document-types" to { c -> json(kycDocuments.documentTypes(c)) },
            "complete-poa-document" to { c -> kycDocuments.complete(c) },
            "complete-poi-document" to { c -> kycDocuments.completePoi(c) },
            "get-dvs-document-types" to { c -> json(kycDocuments.dvsDocumentTypes(c)) },
            "get-dvs-form" to { c -> kycDocuments.dvsForm(c) },
            "match-dvs-form" to { c -> kycDocuments.matchDvs(c) },
            "get-kyc-questionnaire" to { c -> kycStepData.questionnaire(c) },
            "put-kyc-answer" to { c -> kycStepData.saveAnswer(c) },
            "get-customer-steps" to { c -> json(kycSteps[c.userId to (kycContexts[c.userId] ?: "default")].orEmpty()) },
            // the questionnaire's risk warning accepted (with the typed signature, if any): its step passes
            "put-kyc-risk-warning" to { c ->
                kycRiskWarnings[c.userId] = c.body.optString("signature")
                kycSteps[c.userId to (kycContexts[c.userId] ?: "default")]?.filter { it.string("step_type") == "KYC_QUESTIONNAIRE" }
                    ?.forEach { it.addProperty("step_state", "PASSED") }
                obj("is_successful" to true)
            },

            // popup server and account deletion
            // the Islamic (swap-free) account, v1
            "get-account" to { c -> islamicAccounts.get(c) },
            "make-account" to { c -> islamicAccounts.make(c) },
            "update-account" to { c -> islamicAccounts.update(c) },

            "get-popups" to { c -> popupsAndDeletion.getPopups(c) },
            "add-popup-event" to { c -> popupsAndDeletion.addPopupEvent(c) },
            "forget-user" to { c -> popupsAndDeletion.forgetUser(c) },
            "cancel-forget-user" to { c -> popupsAndDeletion.cancelForgetUser(c) },

            // push tokens
            "register-token" to { c -> c.session.pushTokens.add(c.body.string("token")); obj("is_successful" to true) },
            "unregister-token" to { c -> obj("is_successful" to c.session.pushTokens.remove(c.body.string("token"))) },
            "generate-auto-login-token" to { c -> obj("token" to openSession(c.account)) },
            "confirm-push" to { c -> c.session.confirmedPushes.add(c.body.long("push_id")); obj("is_successful" to true) },

            // the VIP manager (chat service): contacts, working hours, training sessions; call requests are kept
            "get-client-manager-contact-info" to { _ -> obj("manager" to vipManager()) },
            "add-phone-number" to { c ->
                val digits = c.body.string("phone").filter(Char::isDigit)
                if (digits.length < 7) throw CommandError(4000, "invalid phone", "invalid_phone")
                c.account.phone = digits
                profileChanged(c.account)
                // the user's KYC phone step (if any) passes with it
                kycSteps.filterKeys { it.first == c.userId }.values.flatten().filter { it.string("step_type") == "PHONE" }
                    .forEach { it.addProperty("step_state", "PASSED") }
                JsonObject()
            },
            "request-client-manager-callback" to { c ->
                managerCallbacks += obj("user_id" to c.userId, "time" to c.body.optString("time"), "training_session_id" to c.body.optLong("trainingSessionId"))
                obj("is_successful" to true)
            },

            // currencies (the configuration service), as the balances carry them
            "get-currencies" to { _ ->
                json(listOf("USD" to "$", "EUR" to "€").mapIndexed { i, (code, symbol) ->
                    obj("id" to i + 1, "name" to code, "description" to code, "symbol" to symbol, "mask" to "$symbol%s",
                        "minor_units" to 2, "rate" to if (code == "USD") 1.0 else 1.1, "is_visible" to true)
                })
            },

            // the rate of one currency in another, from the asset that pairs them (its price, or one over it)
            "exchange-rates.get-exchange-rate" to { c ->
                val from = c.body.string("from_currency")
                val to = c.body.string("to_currency")
                val rate = if (from == to) 1.0 else assets.firstOrNull { it.ticker == from + to }?.price
                    ?: assets.firstOrNull { it.ticker == to + from }?.let { 1 / it.price }
                    ?: throw CommandError(4004, "no rate $from/$to", "rate_not_found")
                obj("from_currency" to from, "to_currency" to to, "rate" to rate, "timestamp" to now())
            },

            // video education
            "get-video-categories" to { c -> education.getCategories(c) },
            "get-videos" to { c -> education.getVideos(c) },
            "set-video-watched" to { c -> education.setWatched(c) },

            // deposit promo codes
            "get-active-promo-codes" to { c -> promocodes.active(c) },
            "get-available-promo-codes" to { c -> promocodes.available(c) },
            "get-traderoom-promo-codes" to { c -> promocodes.available(c) },
            "get-used-promo-codes" to { c -> promocodes.used(c) },
            "get-promo-code-details" to { c -> promocodes.details(c) },
            "apply-promo-code" to { c -> promocodes.apply(c) },
            "cancel-promo-code" to { c -> promocodes.cancel(c) },

            // tournaments
            "get-tournaments-info" to { c -> json(tournaments.info(c)) },
            "get-tournament-winners" to { c -> tournaments.winners(c) },
            "register-in-tournament-new" to { c -> tournaments.register(c) },
            "rebuy-in-tournament-new" to { c -> tournaments.rebuy(c) },

            // leaderboard
            "get-profitable-countries" to { c -> leaderboard.countries(c) },
            "get-leaderboard-top" to { c -> leaderboard.top(c) },
            "get-leaderboard-position" to { c -> leaderboard.position(c) },

            // chat rooms
            "request-chat-room" to { c -> chatRooms.list(c) },
            "get-chat-messages" to { c -> chatRooms.messages(c) },
            "send-chat-message" to { c -> chatRooms.send(c) },
            "get-chat-user-ban-status" to { c -> chatRooms.banStatus(c) },
            "get-user-trading-volume" to { c -> chatRooms.tradingVolume(c) },
            "get-chat-required-trading-volume" to { c -> chatRooms.requiredVolumes(c) },
            "get-user" to { c -> chatRooms.user(c) },
            "get-users-availability" to { c -> chatRooms.availability(c) }
        )
    }

    /** The user's VIP manager: working days 09:00 to 18:00, one training category with two sessions. */
    private fun vipManager(): JsonObject {
        val hours = obj(*listOf("mon", "tue", "wed", "thu", "fri").map { it to obj("from" to "09:00", "to" to "18:00") }.toTypedArray())
        return obj(
            "name" to "Alex Morgan", "phone" to "+10000000001", "email" to "manager@example.com",
            "working_hours" to hours, "can_request_call" to true,
            "training_categories" to listOf(obj("id" to 1, "name" to "Trading basics")),
            "training_sessions" to listOf(
                obj("id" to 11, "category_id" to 1, "name" to "Your first deal", "duration" to 930),
                obj("id" to 12, "category_id" to 1, "name" to "Reading the chart", "duration" to 1200)
            )
        )
    }

    private fun assetType(a: Asset) = when {
        a.serves("turbo") -> "turbo"
        a.serves("binary") -> "binary"
        a.serves("cfd") -> "stock"
        else -> "unknown"
    }

    /** The commission percent of an instrument type: options 15 (as get-initialization-data), margin deals none. */
    private fun commission(type: String) = if (listOf("option", "binary", "turbo", "digital", "blitz").any { type.contains(it) }) 15 else 0

    /** The config param arrives as an object, or as its JSON text. */
    private fun config(body: JsonObject): JsonObject {
        val v = body.get("config") ?: throw CommandError(4000, "missing config", "invalid_params")
        return if (v.isJsonObject) v.asJsonObject else com.google.gson.JsonParser.parseString(v.asString).asJsonObject
    }

    companion object {
        /** The custodial fee of every crypto asset, percent a year. */
        const val CUSTODIAL_FEE_PERCENT = 0.5

        /** Commands answered before sign-in. */
        val PUBLIC = setOf("get-features", "get-countries", "get-captcha-site-key", "get-underlying-list", "get-instruments-list", "get-initialization-data", "get-top-assets", "get-popular-assets",
            "get-video-categories", "get-videos",
            // a device registers its push token whether or not someone is signed in on it
            "register-token", "unregister-token")
    }
}
