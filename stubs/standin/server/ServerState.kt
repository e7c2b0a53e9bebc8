/*
 * Stands in for the app's server (which can't be had here): the state it keeps. A demo account
 * with its profile and balances, assets whose quotes move on each tick, and the deals, orders,
 * options and alerts that requests open, change and close. Every change is published as the event
 * the app subscribes to; BusSession delivers it only to connections that subscribed.
 */
package standin.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong
import kotlin.math.abs
import kotlin.math.round
import kotlin.random.Random

/** A reply with a status outside 2000..2999; the message goes out as {"message", "code"}. */
class CommandError(val status: Int, message: String, val code: String? = null) : RuntimeException(message)

class Account(
    val userId: Long,
    val email: String,
    var password: String,
    var firstName: String,
    var lastName: String,
    var nickname: String,
    var phone: String = "",
    val countryId: Long = 194,
    val groupId: Long = 193,
    var isPublic: Boolean = false,
    var lang: String = "en",
    var timezone: String = "UTC",
    var failedLogins: Int = 0,
    /** A trial account ("preview the app"): no email or password yet. */
    val isTrial: Boolean = false,
    /** Whether the user confirmed the email with the code sent to it. */
    var isEmailConfirmed: Boolean = true,
    /** The user's client category id: 1 retail, 2 pro trader. */
    var clientCategoryId: Int = 1,
    /** When the account was registered (ms). */
    val registered: Long = System.currentTimeMillis()
)

class Balance(val id: Long, val userId: Long, val type: Int, var currency: String, var amount: Double)

/** One traded asset; [kinds] tells which instrument types serve it (matched as parts of the type name). */
class Asset(val id: Int, val ticker: String, val kinds: List<String>, val precision: Int, var price: Double, val spread: Double) {
    var time = 0L
    val bid get() = round6(price - spread / 2)
    val ask get() = round6(price + spread / 2)
    fun serves(instrumentType: String) = kinds.any { instrumentType.contains(it) }
}

class Order(
    val id: Long, val balanceId: Long, val asset: Asset, val instrumentType: String, val instrumentId: String,
    val side: String, val type: String, var count: Double, val leverage: Int, val stopPrice: Double?,
    var takeProfit: Double?, var stopLoss: Double?, val createAt: Long
) {
    var status = "new"
    var positionId = -1L
    var avgPrice = 0.0
}

class Position(
    val id: Long, val balanceId: Long, val asset: Asset, val instrumentType: String, val instrumentId: String,
    val isLong: Boolean, val count: Double, val leverage: Int, val openPrice: Double, val createAt: Long,
    var takeProfit: Double?, var stopLoss: Double?, val orderId: Long
) {
    var closePrice = 0.0
    var closeAt = 0L
    var closeReason = ""
    var keepOpen = false
    /** Isolated margin (the user's simple trading mode when it opened) rather than cross. */
    var isolated = false
    val isOpen get() = closeAt == 0L
    /** The price the position would close at now: the bid for a long, the ask for a short. */
    fun exitPrice() = if (isOpen) (if (isLong) asset.bid else asset.ask) else closePrice
    fun pnl() = round6((exitPrice() - openPrice) * count * (if (isLong) 1 else -1))
    fun margin() = round6(openPrice * count / leverage)
}

class OptionDeal(
    val id: Long, val balanceId: Long, val asset: Asset, val instrumentType: String, val isCall: Boolean,
    val amount: Double, val profitPercent: Int, val openPrice: Double, val openAt: Long, val expiration: Long
) {
    var closePrice = 0.0
    var payout = 0.0
    var result = ""
}

class Alert(
    val id: Long, val userId: Long, var assetId: Int, var instrumentTypes: JsonArray, var type: String,
    var value: Double?, var activations: Int, val createdAt: Long
)

class ServerState(seed: Long = 7L, private val clock: () -> Long = System::currentTimeMillis) {

    private val random = Random(seed)
    private val ids = AtomicLong(100_000)

    /** Receives every event: (user it is for, or null for all; event name; microservice; body). */
    @Volatile
    var publisher: (Long?, String, String, JsonObject) -> Unit = { _, _, _, _ -> }

    /** The legal pages app-init names (paths on the API host), under the names the app keeps them by. */
    val agreementLinks = linkedMapOf("amlUrl" to "legal/aml", "termsUrl" to "legal/terms", "tournamentsTermsUrl" to "legal/tournaments-terms",
        "privacyPolicyUrl" to "legal/privacy", "orderPolicyUrl" to "legal/order-execution")

    val accounts = mutableListOf(
        Account(DEMO_USER_ID, DEMO_EMAIL, DEMO_PASSWORD, "Demo", "Trader", "demotrader", phone = "15550000001")
    )
    val sessions = mutableMapOf<String, Long>()
    val balances = mutableListOf(
        Balance(DEMO_USER_ID * 10 + 1, DEMO_USER_ID, TYPE_REAL, "USD", 0.0),
        Balance(DEMO_USER_ID * 10 + 4, DEMO_USER_ID, TYPE_PRACTICE, "USD", PRACTICE_DEFAULT)
    )
    val marginal = mutableSetOf<Long>()
    val assets = listOf(
        Asset(1, "EURUSD", listOf("forex", "option", "binary", "turbo", "digital", "blitz"), 6, 1.08, 0.00012),
        Asset(2, "GBPUSD", listOf("forex", "option", "binary", "turbo", "digital"), 6, 1.27, 0.00016),
        Asset(3, "USDJPY", listOf("forex", "digital"), 3, 151.2, 0.012),
        Asset(816, "BTCUSD", listOf("crypto"), 2, 64000.0, 12.0),
        Asset(1001, "AAPL", listOf("cfd", "invest"), 2, 189.0, 0.04)
    )
    /** Turbo and binary option settings: the expiration lengths offered (seconds) and the deadtime (seconds before expiry when buying stops). */
    val optionExpirations = mapOf("turbo" to (listOf(60, 120, 180, 240, 300) to 30), "binary" to (listOf(900, 1800, 3600) to 60))
    val orders = mutableListOf<Order>()
    val positions = mutableListOf<Position>()
    val options = mutableListOf<OptionDeal>()
    /** The most a user may have running in option deals on one asset (in the balance's currency), as get-active-exposure tells it. */
    var maxExposure = 5000.0
    val alerts = mutableListOf<Alert>()
    val triggers = mutableListOf<JsonObject>()
    val transactions = mutableListOf<JsonObject>()
    val settings = mutableMapOf<Pair<Long, String>, JsonObject>()
    /** The countries the configuration service lists: id, name, ISO code, dialling codes (the demo account's is 194). */
    val countries = listOf(
        Triple(194L, "United States", "US") to listOf(1),
        Triple(225L, "United Kingdom", "GB") to listOf(44),
        Triple(80L, "Germany", "DE") to listOf(49),
    )
    /** The ids of the listed countries where no new account may register (none unless a test closes one). */
    val registrationClosed = mutableSetOf<Long>()
    /** Each user's Islamic account (the bus commands and the v3 HTTP endpoint share it). */
    val islamicAccounts by lazy { IslamicAccounts(this) }
    val features = linkedMapOf(
        "margin-trading" to "enabled", "margin-forex-instrument" to "enabled", "margin-cfd-instrument" to "enabled",
        "margin-crypto-instrument" to "enabled", "binary-instrument" to "enabled", "digital-instrument" to "enabled",
        "blitz-option" to "disabled", "exchange-rate-2" to "disabled", "network-optimization" to "disabled",
        "deposit" to "enabled", "withdrawal" to "enabled", "menu-security-settings" to "enabled",
        "menu-notification-settings" to "enabled", "chats-mobile" to "enabled", "rate-us" to "enabled"
    )
    /** The toggles' parameters, by toggle name (none unless a test sets them, e.g. margin-trading-light's "mode"). */
    val featureParams = mutableMapOf<String, JsonObject>()
    var analyticsEvents = 0
    /** The e-mail domains offered for autocompletion (api/v4/email-domains), each with its '@'. */
    val emailDomains = mutableListOf("@gmail.com", "@googlemail.com", "@hotmail.com", "@mail.com", "@yahoo.com")

    /** Call requests sent to the users' VIP managers. */
    val managerCallbacks = mutableListOf<JsonObject>()

    /** KYC: each user's verification context (as last set) and steps left per (user, context); none by default. */
    val kycContexts = mutableMapOf<Long, String>()
    val kycSteps = mutableMapOf<Pair<Long, String>, MutableList<JsonObject>>()
    /** KYC: the signature each user typed when accepting the questionnaire's risk warning (null: none typed). */
    val kycRiskWarnings = mutableMapOf<Long, String?>()
    /** KYC: the document types and the documents users upload. */
    val kycDocuments by lazy { KycDocuments(this) }
    /** KYC: each user's questionnaire answers, by (user, question id): the answer ids given. */
    val kycAnswers = mutableMapOf<Pair<Long, Int>, List<Int>>()

    /** The user's verification level and state: important while the current context has steps left. */
    @Synchronized
    fun verification(userId: Long): JsonObject =
        obj("verification_level" to 0, "verification_state" to if (kycSteps[userId to (kycContexts[userId] ?: "default")].isNullOrEmpty()) "UNKNOWN" else "IMPORTANT")

    /**
     * What the user must do next: READY_TO_DEPOSIT once every step of the current context has passed
     * while the real balance is still empty.
     */
    @Synchronized
    fun kycRequirements(userId: Long): List<JsonObject> {
        val steps = kycSteps[userId to (kycContexts[userId] ?: "default")].orEmpty()
        val real = balances.firstOrNull { it.userId == userId && it.type == TYPE_REAL }
        if (steps.isEmpty() || steps.any { it.optString("step_state") != "PASSED" } || real == null || real.amount > 0.0) return emptyList()
        return listOf(obj("requirement_id" to "READY_TO_DEPOSIT", "header_text" to "You are ready to deposit",
            "content_text" to "Your account is verified. Make a deposit to start trading.", "button_text" to "Deposit"))
    }

    /** A new verification context; when it changes the user's verification state, verification-level-changed says so. */
    @Synchronized
    fun setKycContext(userId: Long, context: String) {
        val before = verification(userId)
        kycContexts[userId] = context
        val after = verification(userId)
        if (after != before) publisher(userId, "verification-level-changed", "kyc", after)
    }

    fun now() = clock()
    fun nextId() = ids.incrementAndGet()

    // ---- accounts and sessions ------------------------------------------------------------------

    @Synchronized
    fun findAccount(identifier: String): Account? {
        val digits = identifier.filter(Char::isDigit)
        return accounts.firstOrNull {
            it.email.equals(identifier.trim(), ignoreCase = true) || (digits.isNotEmpty() && it.phone == digits)
        }
    }

    @Synchronized
    fun openSession(account: Account): String = UUID.randomUUID().toString().replace("-", "").also { sessions[it] = account.userId }

    @Synchronized
    fun userOf(ssid: String?): Account? = ssid?.let { sessions[it] }?.let { id -> accounts.first { it.userId == id } }

    @Synchronized
    fun closeSession(ssid: String): Boolean = sessions.remove(ssid) != null

    @Synchronized
    fun register(email: String, password: String, firstName: String, lastName: String): Account {
        val account = Account(nextId(), email, password, firstName, lastName, "user${accounts.size + 1}")
        accounts += account
        balances += Balance(account.userId * 10 + 1, account.userId, TYPE_REAL, "USD", 0.0)
        balances += Balance(account.userId * 10 + 4, account.userId, TYPE_PRACTICE, "USD", PRACTICE_DEFAULT)
        balancesOf(account.userId).forEach { publisher(account.userId, "balance-created", "", it.json()) }
        return account
    }

    /** A trial account in [countryId]: practice balance only until the trial ends. */
    @Synchronized
    fun registerTrial(countryId: Long): Account {
        val id = nextId()
        val account = Account(id, "", "", "", "", "trial$id", countryId = countryId, isTrial = true)
        accounts += account
        balances += Balance(account.userId * 10 + 4, account.userId, TYPE_PRACTICE, "USD", PRACTICE_DEFAULT)
        return account
    }

    /** [trial] made a real account (same user, its practice balance kept, a real one added); its sessions now sign it in. */
    @Synchronized
    fun endTrial(trial: Account, email: String, password: String, countryId: Long): Account {
        val account = Account(trial.userId, email, password, "", "", trial.nickname, countryId = countryId)
        accounts[accounts.indexOf(trial)] = account
        balances += Balance(account.userId * 10 + 1, account.userId, TYPE_REAL, "USD", 0.0)
        publisher(account.userId, "balance-created", "", balances.last().json())
        profileChanged(account)
        return account
    }

    /** Each user's account-deletion request (kept by [PopupsAndDeletion]); the profile carries it. */
    val forgetRequests = mutableMapOf<Long, JsonObject>()

    @Synchronized
    fun profile(account: Account): JsonObject = obj(
        "user_id" to account.userId, "id" to account.userId, "email" to account.email,
        "first_name" to account.firstName, "last_name" to account.lastName, "middle_name" to "",
        "nickname" to account.nickname, "phone" to account.phone, "country_id" to account.countryId,
        "group_id" to account.groupId, "user_group" to account.groupId, "timezone" to account.timezone,
        "locale" to account.lang, "is_public" to account.isPublic,
        "balance_id" to balanceOf(account.userId, TYPE_PRACTICE).id, "currency" to "USD",
        "is_trial" to account.isTrial, "is_verified" to false, "is_locked" to false, "is_email_confirmed" to account.isEmailConfirmed,
        "is_trading_allowed" to true, "is_suspended" to false, "client_category_id" to account.clientCategoryId,
        "last_login_time" to now() / 1000, "two_factor_auth_enabled" to (account.userId in AuthFlows.of(this).twoFactor), "balances" to JsonArray().apply { balancesOf(account.userId).forEach { add(it.json()) } }
    ).apply { forgetRequests[account.userId]?.let { add("forget_user_data", it) } }

    fun profileChanged(account: Account) = publisher(account.userId, "profile-changed", "core-ws", profileReply(profile(account)))

    /** get-profile's answer and the profile-changed event carry the profile as their "result". */
    fun profileReply(profile: JsonObject): JsonObject = obj("result" to profile, "isSuccessful" to true)

    // ---- balances -------------------------------------------------------------------------------

    @Synchronized
    fun balancesOf(userId: Long) = balances.filter { it.userId == userId }

    @Synchronized
    fun balance(userId: Long, id: Long): Balance =
        balances.firstOrNull { it.id == id && it.userId == userId } ?: throw CommandError(4004, "no balance $id", "balance_not_found")

    fun balanceOf(userId: Long, type: Int) = balancesOf(userId).first { it.type == type }

    fun Balance.json() = obj(
        "id" to id, "user_id" to userId, "type" to type, "amount" to round6(amount), "currency" to currency,
        "is_marginal" to marginal.contains(userId)
    )

    /** Changes a balance, books the change, and sends the balance events the app follows. */
    @Synchronized
    fun adjust(balance: Balance, delta: Double, type: String) {
        balance.amount = round6(balance.amount + delta)
        transactions += obj(
            "id" to nextId(), "type" to type, "status" to "success", "amount" to round6(delta), "currency" to balance.currency,
            "user_balance_id" to balance.id, "user_balance_type" to balance.type, "user_id" to balance.userId, "created_at" to now() / 1000
        )
        publishBalance(balance)
    }

    /** The booked changes of a user's balances, newest first, as get-transactions filters them. */
    @Synchronized
    fun transactionsOf(userId: Long, p: JsonObject): List<JsonObject> {
        val balanceTypes = p.optStrings("user_balance_types")
        val types = p.optStrings("types")
        val statuses = p.optStrings("statuses")
        val from = p.optLong("from")
        val to = p.optLong("to")
        return transactions.filter { t ->
            t.optLong("user_id") == userId && (balanceTypes == null || t.string("user_balance_type") in balanceTypes) &&
                (types == null || t.string("type") in types) && (statuses == null || t.string("status") in statuses) &&
                (from == null || t.long("created_at") >= from) && (to == null || t.long("created_at") <= to)
        }.reversed()
    }

    fun publishBalance(balance: Balance) {
        publisher(balance.userId, "balance-changed", "", obj("id" to balance.id, "user_id" to balance.userId, "current_balance" to balance.json()))
        publisher(balance.userId, "auth-balance-changed", "", balance.json())
        if (marginal.contains(balance.userId)) publisher(balance.userId, "balance-changed", "marginal-portfolio", marginalBalance(balance))
    }

    @Synchronized
    fun resetPractice(userId: Long, balanceId: Long, amount: Double) {
        val balance = balance(userId, balanceId)
        if (balance.type != TYPE_PRACTICE) throw CommandError(4003, "only a practice balance can be reset", "not_practice_balance")
        if (amount <= 0) throw CommandError(4000, "amount must be positive", "invalid_amount")
        if (positions.any { it.isOpen && it.balanceId == balanceId } || options.any { it.result.isEmpty() && it.balanceId == balanceId }) {
            throw CommandError(4009, "close the open deals first", "has_open_deals")
        }
        adjust(balance, amount - balance.amount, "practice_reset")
    }

    @Synchronized
    fun setPracticeCurrency(userId: Long, balanceId: Long, currency: String) {
        val balance = balance(userId, balanceId)
        if (balance.type != TYPE_PRACTICE) throw CommandError(4003, "only a practice balance can change currency", "not_practice_balance")
        if (currency.length != 3) throw CommandError(4000, "unknown currency $currency", "invalid_currency")
        balance.currency = currency.uppercase()
        publishBalance(balance)
    }

    @Synchronized
    fun setMarginal(userId: Long) {
        if (marginal.add(userId)) publisher(userId, "marginal-changed", "", obj("is_marginal" to true))
    }

    @Synchronized
    fun marginalBalance(balance: Balance): JsonObject {
        val open = positions.filter { it.isOpen && it.balanceId == balance.id }
        val pnl = round6(open.sumOf { it.pnl() })
        val margin = round6(open.sumOf { it.margin() })
        val equity = round6(balance.amount + pnl)
        return obj(
            "id" to balance.id, "generated_at" to now(), "user_id" to balance.userId, "type" to balance.type,
            "currency" to balance.currency, "cash" to balance.amount, "bonus" to 0, "pnl" to pnl, "pnl_net" to pnl,
            "isolated_pnl" to 0, "equity" to equity, "equity_usd" to equity, "swap" to 0, "dividends" to 0,
            "margin" to margin, "isolated_margin" to 0, "available" to round6(equity - margin),
            "margin_level" to (if (margin > 0) round6(equity / margin) else 0.0), "stop_out_level" to STOP_OUT,
            "position_pnls" to JsonArray().apply {
                open.forEach { add(obj("id" to it.id, "margin" to it.margin(), "is_margin_isolated" to it.isolated)) }
            }
        )
    }

    // ---- assets and quotes ----------------------------------------------------------------------

    fun asset(id: Int) = assets.firstOrNull { it.id == id } ?: throw CommandError(4004, "no asset $id", "asset_not_found")

    fun Asset.json(instrumentType: String) = obj(
        "id" to id, "active_id" to id, "name" to ticker, "ticker" to ticker, "precision" to precision,
        "instrument_type" to instrumentType, "is_suspended" to false, "min_qty" to minQty(), "qty_step" to minQty(),
        // a pair's two currencies (a share is quoted in USD)
        "currency_left_side" to (if (ticker.length == 6) ticker.take(3) else ticker), "currency_right_side" to (if (ticker.length == 6) ticker.takeLast(3) else "USD"),
        "schedule" to JsonArray().apply { add(obj("open" to now() / 1000 - 3600, "close" to now() / 1000 + 86_400)) }
    )

    private fun Asset.minQty() = if (kinds.contains("forex")) 1000.0 else 0.01

    /** The leverages an asset's margin instruments offer (get-instruments-list), and its overnight fees are charged at. */
    fun Asset.leverages() = if (kinds.contains("forex")) listOf(1, 50, 100, 500) else listOf(1, 2, 5, 10)

    /**
     * An asset's overnight-fee schedule at one leverage: one charge each weekday at 21:00 UTC (three
     * times the rate on Wednesday, for the weekend), a long position paying and a short one getting
     * half back, both in proportion to the leverage.
     */
    fun overnightDays(leverage: Int) = obj(*listOf("mon", "tue", "wed", "thu", "fri").map { day ->
        val times = if (day == "wed") 3 else 1
        day to JsonArray().apply {
            add(obj("time" to 75_600, "open_rate" to round6(-0.0001 * leverage * times), "close_rate" to round6(0.00005 * leverage * times)))
        }
    }.toTypedArray())

    fun quote(asset: Asset) = obj(
        "active_id" to asset.id, "asset_id" to asset.id, "symbol" to asset.ticker, "value" to asset.price,
        "bid" to asset.bid, "ask" to asset.ask, "time" to asset.time, "timestamp" to asset.time,
        "at" to asset.time * 1_000_000
    )

    /** Moves every quote by a small random step, then settles what the new prices reach. */
    @Synchronized
    fun tick() {
        val time = now()
        assets.forEach { asset ->
            asset.price = round6(asset.price * (1 + (random.nextDouble() - 0.5) * 0.0008))
            asset.time = time
            val quote = quote(asset)
            publisher(null, "client-price-generated", "", quote)
            publisher(null, "candle-generated", "", quote)
            publisher(null, "instrument-quotes-generated", "", quote)
        }
        orders.filter { it.status == "new" && it.stopPrice != null && reached(it) }.forEach { fill(it) }
        positions.filter { it.isOpen }.forEach { position ->
            val exit = position.exitPrice()
            val tp = position.takeProfit
            val sl = position.stopLoss
            when {
                tp != null && (if (position.isLong) exit >= tp else exit <= tp) -> close(position, "take_profit")
                sl != null && (if (position.isLong) exit <= sl else exit >= sl) -> close(position, "stop_loss")
            }
        }
        options.filter { it.result.isEmpty() && it.expiration <= time }.forEach { settle(it) }
        checkAlerts()
        checkMarginCalls()
    }

    /** Balances whose margin call was sent; one leaves when its margin level is back at the call level. */
    private val marginCalled = mutableSetOf<Long>()

    /**
     * Sends "margin-call" once when a balance's margin level (equity over the margin of its open
     * positions) falls below [MARGIN_CALL]; again only after it rose back to that level.
     */
    private fun checkMarginCalls() {
        balances.forEach { balance ->
            val open = positions.filter { it.isOpen && it.balanceId == balance.id }
            val margin = open.sumOf { it.margin() }
            val level = if (margin > 0) (balance.amount + open.sumOf { it.pnl() }) / margin else Double.MAX_VALUE
            if (level >= MARGIN_CALL) {
                marginCalled.remove(balance.id)
            } else if (marginCalled.add(balance.id)) {
                publisher(balance.userId, "margin-call", "marginal-portfolio", obj(
                    "user_balance_id" to balance.id, "margin_level" to round6(level),
                    "stop_out_level" to STOP_OUT, "currency" to balance.currency
                ))
            }
        }
    }

    private fun reached(order: Order): Boolean {
        val stop = order.stopPrice ?: return true
        return if (order.side == "buy") order.asset.ask >= stop else order.asset.bid <= stop
    }

    // ---- orders and positions -------------------------------------------------------------------

    @Synchronized
    fun placeOrder(userId: Long, p: JsonObject): Order {
        val balance = balance(userId, p.long("user_balance_id"))
        val asset = asset(p.long("instrument_active_id").toInt())
        val instrumentType = p.string("instrument_type")
        if (!asset.serves(instrumentType)) throw CommandError(4000, "${asset.ticker} is not traded as $instrumentType", "instrument_not_available")
        val side = p.string("side")
        if (side != "buy" && side != "sell") throw CommandError(4000, "side must be buy or sell", "invalid_side")
        // an invest buy gives the shares (count) or the money to spend on them (amount, at the ask)
        val count = p.optDouble("count") ?: p.optDouble("amount")?.let { round6(it / asset.ask) } ?: p.double("count")
        val leverage = p.optString("leverage")?.toIntOrNull() ?: 1
        if (count <= 0 || leverage <= 0) throw CommandError(4000, "count and leverage must be positive", "invalid_count")
        val stopPrice = p.optDouble("stop_price")
        val order = Order(
            nextId(), balance.id, asset, instrumentType, p.optString("instrument_id") ?: "${asset.ticker}-$instrumentType",
            side, if (stopPrice != null) "stop" else "market", count, leverage, stopPrice,
            p.optLevel("take_profit"), p.optLevel("stop_loss"), now()
        )
        if (instrumentType == "invest" && side == "sell") return sellShares(userId, order)
        val price = if (side == "buy") asset.ask else asset.bid
        val needed = price * count / leverage
        if (stopPrice == null && needed > available(balance)) {
            order.status = "rejected"
            orders += order
            publishOrder(userId, order)
            throw CommandError(4009, "not enough money: needs $needed", "insufficient_funds")
        }
        orders += order
        publishOrder(userId, order)
        if (stopPrice == null) fill(order)
        return order
    }

    /**
     * An invest sell gives up shares held: the balance's open invest positions of the asset, oldest
     * first, are closed at the bid (the last one in part: it closes whole and the rest stays open
     * as a new position at its open price). Selling more than is held is refused.
     */
    private fun sellShares(userId: Long, order: Order): Order {
        val held = positions.filter {
            it.isOpen && it.isLong && it.balanceId == order.balanceId && it.asset.id == order.asset.id && it.instrumentType == "invest"
        }.sortedBy { it.createAt }
        if (order.count > held.sumOf { it.count } + 1e-9) {
            order.status = "rejected"
            orders += order
            publishOrder(userId, order)
            throw CommandError(4009, "not enough shares: holds ${held.sumOf { it.count }}", "insufficient_shares")
        }
        orders += order
        var left = order.count
        for (position in held) {
            if (left <= 1e-9) break
            close(position, "sold")
            if (position.count > left + 1e-9) {
                val rest = Position(
                    nextId(), position.balanceId, position.asset, position.instrumentType, position.instrumentId, true,
                    round6(position.count - left), position.leverage, position.openPrice, position.createAt, null, null, position.orderId
                )
                positions += rest
                publishPosition(userId, rest)
            }
            left = round6(left - position.count)
            if (order.positionId < 0) order.positionId = position.id
        }
        order.status = "filled"
        order.avgPrice = order.asset.bid
        publishOrder(userId, order)
        return order
    }

    private fun available(balance: Balance): Double {
        val open = positions.filter { it.isOpen && it.balanceId == balance.id }
        return balance.amount + open.sumOf { it.pnl() } - open.sumOf { it.margin() }
    }

    private fun fill(order: Order) {
        val price = if (order.side == "buy") order.asset.ask else order.asset.bid
        val position = Position(
            nextId(), order.balanceId, order.asset, order.instrumentType, order.instrumentId, order.side == "buy",
            order.count, order.leverage, price, now(), order.takeProfit, order.stopLoss, order.id
        )
        val userId = balanceOwner(order.balanceId)
        // a margin deal is isolated while the user's margin-trading-settings keep the advanced (cross) mode off
        position.isolated = order.instrumentType.startsWith("marginal") &&
            settings[userId to "margin-trading-settings"]?.getAsJsonObject("config")?.get("enable_advanced_ui")?.asBoolean == false
        positions += position
        order.status = "filled"
        order.avgPrice = price
        order.positionId = position.id
        publishOrder(userId, order)
        publishPosition(userId, position)
        publisher(userId, "position-created", "portfolio", position.json())
    }

    @Synchronized
    fun cancelOrder(userId: Long, orderId: Long): Order {
        val order = orders.firstOrNull { it.id == orderId && balanceOwner(it.balanceId) == userId }
            ?: throw CommandError(4004, "no order $orderId", "order_not_found")
        if (order.status != "new") throw CommandError(4009, "order $orderId is ${order.status}", "order_not_pending")
        order.status = "canceled"
        publishOrder(userId, order)
        return order
    }

    @Synchronized
    fun closePosition(userId: Long, positionId: Long): Position {
        val position = position(userId, positionId)
        if (!position.isOpen) throw CommandError(4009, "position $positionId is closed", "position_closed")
        close(position, "default")
        return position
    }

    @Synchronized
    fun changeLevels(userId: Long, positionId: Long, takeProfit: Double?, stopLoss: Double?): Position {
        val position = position(userId, positionId)
        if (!position.isOpen) throw CommandError(4009, "position $positionId is closed", "position_closed")
        val exit = position.exitPrice()
        if (takeProfit != null && (if (position.isLong) takeProfit <= exit else takeProfit >= exit)) {
            throw CommandError(4000, "take profit must be beyond the current price", "invalid_take_profit")
        }
        if (stopLoss != null && (if (position.isLong) stopLoss >= exit else stopLoss <= exit)) {
            throw CommandError(4000, "stop loss must be behind the current price", "invalid_stop_loss")
        }
        position.takeProfit = takeProfit
        position.stopLoss = stopLoss
        publishPosition(userId, position)
        return position
    }

    /** update-order: a pending order's count and levels; the reply names the order. */
    @Synchronized
    fun updateOrder(userId: Long, p: JsonObject): Order {
        val id = p.long("order_id")
        val order = orders.firstOrNull { it.id == id && balanceOwner(it.balanceId) == userId } ?: throw CommandError(4004, "no order $id", "order_not_found")
        if (order.status != "new") throw CommandError(4009, "order $id is ${order.status}", "order_not_pending")
        val count = p.optDouble("count") ?: order.count
        if (count <= 0) throw CommandError(4000, "count must be positive", "invalid_count")
        order.count = count
        order.takeProfit = p.optLevel("take_profit")
        order.stopLoss = p.optLevel("stop_loss")
        publishOrder(userId, order)
        return order
    }

    /** change-keep-position-open: whether an open position outlives its instrument's expiry. */
    @Synchronized
    fun keepPositionOpen(userId: Long, positionId: Long, keep: Boolean): Position {
        val position = position(userId, positionId)
        if (!position.isOpen) throw CommandError(4009, "position $positionId is closed", "position_closed")
        position.keepOpen = keep
        publishPosition(userId, position)
        return position
    }

    fun position(userId: Long, id: Long) =
        positions.firstOrNull { it.id == id && balanceOwner(it.balanceId) == userId } ?: throw CommandError(4004, "no position $id", "position_not_found")

    private fun close(position: Position, reason: String) {
        position.closePrice = position.exitPrice()
        position.closeAt = now()
        position.closeReason = reason
        val userId = balanceOwner(position.balanceId)
        publishPosition(userId, position)
        adjust(balances.first { it.id == position.balanceId }, position.pnl(), "position_closed")
    }

    private fun balanceOwner(balanceId: Long) = balances.first { it.id == balanceId }.userId

    fun Order.json() = obj(
        "id" to id, "user_balance_id" to balanceId, "create_at" to createAt, "count" to count, "side" to side,
        "type" to type, "status" to status, "instrument_type" to instrumentType, "instrument_active_id" to asset.id,
        "instrument_id" to instrumentId, "leverage" to leverage, "stop_price" to stopPrice, "position_id" to positionId,
        "avg_price" to avgPrice, "underlying_price" to asset.price,
        "take_profit_level_type" to (if (takeProfit != null) "price" else null), "take_profit_level_value" to takeProfit,
        "stop_loss_level_type" to (if (stopLoss != null) "price" else null), "stop_loss_level_value" to stopLoss
    )

    fun Position.json() = obj(
        "id" to id, "user_balance_id" to balanceId, "instrument_type" to instrumentType, "instrument_id" to instrumentId,
        "instrument_active_id" to asset.id, "status" to (if (isOpen) "open" else "closed"),
        "type" to (if (isLong) "long" else "short"), "count" to count, "leverage" to leverage,
        "open_underlying_price" to openPrice, "close_underlying_price" to exitPrice(),
        "buy_avg_price" to (if (isLong) openPrice else closePrice), "sell_avg_price" to (if (isLong) closePrice else openPrice),
        "pnl" to pnl(), "pnl_net" to pnl(), "pnl_realized" to (if (isOpen) 0.0 else pnl()), "margin" to margin(),
        "close_reason" to closeReason.ifEmpty { null }, "create_at" to createAt, "update_at" to (if (isOpen) createAt else closeAt),
        "close_at" to closeAt, "take_profit_level_value" to takeProfit, "stop_loss_level_value" to stopLoss,
        "order_ids" to JsonArray().apply { add(orderId) }, "current_price" to exitPrice(), "keep_position_open" to keepOpen,
        "is_margin_isolated" to isolated,
        // a pair quoted in another currency than the balance's converts its result explicitly
        "currency_conversion_model" to (if (asset.ticker.length == 6 && asset.ticker.takeLast(3) != balances.firstOrNull { it.id == balanceId }?.currency) "EXPLICIT" else null)
    )

    /**
     * The portfolio service's view of a deal: its own fields, and the trading record as raw_event.
     * current_price is a margin deal's PnL, another deal's worth (invest plus PnL).
     */
    fun Position.portfolio() = obj(
        "id" to id.toString(), "external_id" to id, "instrument_type" to instrumentType, "active_id" to asset.id,
        "user_balance_id" to balanceId, "status" to (if (isOpen) "open" else "closed"), "open_time" to createAt,
        "create_at" to createAt, "update_at" to (if (isOpen) createAt else closeAt), "close_time" to closeAt,
        "invest" to margin(), "invest_enrolled" to margin(), "margin" to margin(), "current_price" to (if (instrumentType.startsWith("marginal")) pnl() else margin() + pnl()),
        "open_quote" to openPrice, "strike_price" to openPrice, "close_quote" to closePrice, "close_profit" to (if (isOpen) 0.0 else pnl()),
        "close_reason" to closeReason.ifEmpty { null }, "margin_profit" to pnl(), "pnl" to pnl(),
        "stop_loss_level_value" to stopLoss, "raw_event" to json()
    )

    fun OptionDeal.portfolio() = obj(
        "id" to id.toString(), "external_id" to id, "instrument_type" to instrumentType, "active_id" to asset.id,
        "user_balance_id" to balanceId, "status" to (if (result.isEmpty()) "open" else "closed"), "open_time" to openAt,
        "create_at" to openAt, "update_at" to (if (result.isEmpty()) openAt else expiration), "close_time" to (if (result.isEmpty()) 0L else expiration),
        "invest" to amount, "invest_enrolled" to amount, "current_price" to asset.price, "open_quote" to openPrice,
        "close_quote" to closePrice, "close_profit" to payout, "close_reason" to closeReason(),
        "raw_event" to (if (isClassicOption()) json() else tradingJson())
    )

    /** Blitz, turbo and binary options keep their option record; digital, FX and trailing ones are trading-service positions. */
    private fun OptionDeal.isClassicOption() = listOf("blitz", "turbo", "binary").any { instrumentType.startsWith(it) }

    /** The trading service's record of a digital, FX or trailing option: a position long for a call, short for a put. */
    private fun OptionDeal.tradingJson() = obj(
        "id" to id, "user_balance_id" to balanceId, "instrument_type" to instrumentType, "instrument_active_id" to asset.id,
        "status" to (if (result.isEmpty()) "open" else "closed"), "type" to (if (isCall) "long" else "short"),
        "instrument_dir" to (if (isCall) "call" else "put"), "count" to amount, "leverage" to 1, "open_underlying_price" to openPrice,
        "close_underlying_price" to (if (result.isEmpty()) asset.price else closePrice),
        "margin" to amount, "pnl" to (if (result.isEmpty()) 0.0 else payout - amount), "create_at" to openAt,
        "update_at" to (if (result.isEmpty()) openAt else expiration), "close_at" to (if (result.isEmpty()) 0L else expiration)
    )

    private fun OptionDeal.closeReason() = when (result) {
        "" -> null
        "sold" -> "sold"
        "win" -> "win"
        else -> "expired"
    }

    fun Order.portfolio() = obj(
        "id" to id.toString(), "instrument_type" to instrumentType, "kind" to (if (type == "market") "position" else "deferred"),
        "status" to status, "user_balance_id" to balanceId, "user_id" to balanceOwner(balanceId), "raw_event" to json()
    )

    private fun publishOrder(userId: Long, order: Order) = publisher(userId, "order-changed", "portfolio", order.portfolio())

    private fun publishPosition(userId: Long, position: Position) =
        publisher(userId, "position-changed", "portfolio", position.portfolio())

    /** Open (or closed) margin positions and options of a user, in the portfolio's shape, as the params filter them. */
    @Synchronized
    fun positionsOf(userId: Long, p: JsonObject, open: Boolean): List<JsonObject> {
        val types = p.optStrings("instrument_types")
        val balanceId = p.optLong("user_balance_id")
        val assetIds = p.optStrings("asset_ids")
        val start = p.optLong("start")?.times(1000)
        val end = p.optLong("end")?.times(1000)
        val all = positions.filter { balanceOwner(it.balanceId) == userId && it.isOpen == open }.map { it.portfolio() } +
            options.filter { balanceOwner(it.balanceId) == userId && it.result.isEmpty() == open }.map { it.portfolio() }
        return all.filter { item ->
            (types == null || item.string("instrument_type") in types) && (balanceId == null || item.long("user_balance_id") == balanceId) &&
                (assetIds == null || item.string("active_id") in assetIds) &&
                (start == null || item.long("close_time") >= start) && (end == null || item.long("close_time") <= end)
        }.sortedByDescending { it.long(if (open) "open_time" else "close_time") }
    }

    @Synchronized
    fun ordersOf(userId: Long, p: JsonObject): List<JsonObject> {
        val types = p.optStrings("instrument_types")
        val balanceId = p.optLong("user_balance_id")
        val kind = p.optString("kind")
        return orders.filter { order ->
            balanceOwner(order.balanceId) == userId && (types == null || order.instrumentType in types) &&
                (balanceId == null || order.balanceId == balanceId) && (kind == null || (kind == "deferred") == (order.status == "new"))
        }.map { it.portfolio() }
    }

    // ---- options --------------------------------------------------------------------------------

    @Synchronized
    fun openOption(userId: Long, p: JsonObject): OptionDeal {
        val balance = balance(userId, p.long("user_balance_id"))
        val asset = asset(p.long("active_id").toInt())
        val type = p.optString("option_type") ?: p.optString("instrument_type")
            ?: mapOf(1L to "binary-option", 3L to "turbo-option", 12L to "blitz-option")[p.optLong("option_type_id")] ?: "turbo"
        if (!asset.serves(type)) throw CommandError(4000, "${asset.ticker} has no $type options", "instrument_not_available")
        val amount = p.double("price")
        if (amount <= 0) throw CommandError(4000, "amount must be positive", "invalid_amount")
        if (amount > balance.amount) throw CommandError(4009, "not enough money", "insufficient_funds")
        val expiration = p.long("expired") * 1000
        if (expiration <= now()) throw CommandError(4000, "expiration has passed", "expired")
        val dir = p.string("direction")
        val deal = OptionDeal(
            nextId(), balance.id, asset, type, dir == "call", amount, p.optLong("profit_percent")?.toInt() ?: 85,
            if (dir == "call") asset.ask else asset.bid, now(), expiration
        )
        options += deal
        adjust(balance, -amount, "option_opened")
        publisher(userId, "position-changed", "portfolio", deal.portfolio())
        return deal
    }

    @Synchronized
    fun sellOptions(userId: Long, ids: List<Long>): List<OptionDeal> = ids.map { id ->
        val deal = options.firstOrNull { it.id == id && balanceOwner(it.balanceId) == userId }
            ?: throw CommandError(4004, "no option $id", "option_not_found")
        if (deal.result.isNotEmpty()) throw CommandError(4009, "option $id is closed", "option_closed")
        settle(deal, sold = true)
        deal
    }

    private fun settle(deal: OptionDeal, sold: Boolean = false) {
        deal.closePrice = deal.asset.price
        val diff = deal.closePrice - deal.openPrice
        val payout = when {
            sold -> round6(deal.amount * (0.5 + diff.coerceIn(-deal.openPrice, deal.openPrice) / deal.openPrice * (if (deal.isCall) 50 else -50)))
                .coerceAtLeast(0.0)
            abs(diff) < 1e-9 -> deal.amount
            (diff > 0) == deal.isCall -> round6(deal.amount * (100 + deal.profitPercent) / 100)
            else -> 0.0
        }
        deal.result = when {
            sold -> "sold"
            abs(diff) < 1e-9 -> "equal"
            payout > 0 -> "win"
            else -> "loose"
        }
        deal.payout = payout
        val balance = balances.first { it.id == deal.balanceId }
        adjust(balance, payout, "option_closed")
        publisher(balance.userId, "position-changed", "portfolio", deal.portfolio())
    }

    fun OptionDeal.json() = obj(
        "id" to id, "user_balance_id" to balanceId, "active_id" to asset.id, "option_type" to instrumentType,
        "direction" to (if (isCall) "call" else "put"), "amount" to amount, "profit_percent" to profitPercent,
        "open_quote" to openPrice, "close_quote" to closePrice, "open_time" to openAt, "expiration_time" to expiration,
        "result" to result.ifEmpty { null }, "win_status" to result.ifEmpty { null }, "profit_amount" to payout
    )

    // ---- alerts ---------------------------------------------------------------------------------

    @Synchronized
    fun saveAlert(userId: Long, p: JsonObject, id: Long?): Alert {
        val asset = asset(p.long("asset_id").toInt())
        val type = p.string("type")
        if (type != "price" && type != "market_open") throw CommandError(4000, "unknown alert type $type", "invalid_type")
        val value = p.optDouble("value")
        if (type == "price" && value == null) throw CommandError(4000, "a price alert needs a value", "invalid_value")
        val activations = p.optLong("activations")?.toInt() ?: 1
        val types = p.get("instrument_types")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        val alert = if (id == null) {
            Alert(nextId(), userId, asset.id, types, type, value, activations, now() / 1000).also { alerts += it }
        } else {
            alert(userId, id).also {
                it.assetId = asset.id; it.instrumentTypes = types; it.type = type; it.value = value; it.activations = activations
            }
        }
        publisher(userId, "user-alert-changed", "", alert.json().apply { addProperty("reason", if (id == null) "created" else "updated") })
        return alert
    }

    @Synchronized
    fun deleteAlert(userId: Long, id: Long): Alert {
        val alert = alert(userId, id)
        alerts -= alert
        publisher(userId, "user-alert-changed", "", alert.json().apply { addProperty("reason", "deleted") })
        return alert
    }

    fun alert(userId: Long, id: Long) = alerts.firstOrNull { it.id == id && it.userId == userId } ?: throw CommandError(4004, "no alert $id", "alert_not_found")

    /** A price alert fires when the price crosses its value; it is removed after its last activation. */
    private fun checkAlerts() {
        alerts.filter { it.type == "price" }.toList().forEach { alert ->
            val asset = assets.firstOrNull { it.id == alert.assetId } ?: return@forEach
            val value = alert.value ?: return@forEach
            val key = Pair(alert.id, "side")
            val above = asset.price >= value
            val before = lastSide[key]
            lastSide[key] = above
            if (before == null || before == above) return@forEach
            alert.activations -= 1
            val trigger = obj("id" to nextId(), "alert_id" to alert.id, "user_id" to alert.userId, "asset_id" to asset.id,
                "type" to alert.type, "value" to value, "current_price" to asset.price, "created_at" to now() / 1000,
                "instrument_types" to alert.instrumentTypes)
            triggers += trigger
            publisher(alert.userId, "user-alert-triggered", "", trigger)
            if (alert.activations <= 0) {
                alerts -= alert
                publisher(alert.userId, "user-alert-changed", "", alert.json().apply { addProperty("reason", "deleted") })
            }
        }
    }

    private val lastSide = mutableMapOf<Pair<Long, String>, Boolean>()

    fun Alert.json() = obj(
        "id" to id, "user_id" to userId, "asset_id" to assetId, "instrument_types" to instrumentTypes, "type" to type,
        "value" to value, "activations" to activations, "created_at" to createdAt
    )

    // ---- user settings --------------------------------------------------------------------------

    @Synchronized
    fun saveSetting(userId: Long, name: String, version: Int, config: JsonObject, merge: Boolean): JsonObject {
        val key = userId to name
        val current = settings[key]?.getAsJsonObject("config")
        val merged = if (merge && current != null) current.deepCopy().apply { config.entrySet().forEach { add(it.key, it.value) } } else config
        val setting = obj("name" to name, "version" to version, "config" to merged)
        settings[key] = setting
        publisher(userId, "user-settings-changed", "", setting)
        return setting
    }

    companion object {
        const val DEMO_EMAIL = "demo@example.com"
        const val DEMO_PASSWORD = "demo12345"
        const val DEMO_USER_ID = 1001L
        const val TYPE_REAL = 1
        const val TYPE_PRACTICE = 4
        const val PRACTICE_DEFAULT = 10_000.0
        const val STOP_OUT = 0.5
        /** The margin level (equity / margin) below which a balance gets a margin call. */
        const val MARGIN_CALL = 1.0
    }
}

fun round6(v: Double): Double = round(v * 1_000_000) / 1_000_000

// ---- small JSON helpers shared by the stand-in's files --------------------------------------------

/** A JSON object of the pairs whose value is not null. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject().apply { pairs.forEach { (k, v) -> if (v != null) add(k, json(v)) } }

fun json(v: Any?): JsonElement = when (v) {
    null -> com.google.gson.JsonNull.INSTANCE
    is JsonElement -> v
    is Number -> com.google.gson.JsonPrimitive(v)
    is Boolean -> com.google.gson.JsonPrimitive(v)
    is Iterable<*> -> JsonArray().apply { v.forEach { add(json(it)) } }
    else -> com.google.gson.JsonPrimitive(v.toString())
}

private fun JsonObject.value(key: String): JsonElement? = get(key)?.takeUnless { it.isJsonNull }

fun JsonObject.optString(key: String): String? = value(key)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
fun JsonObject.string(key: String): String = optString(key) ?: throw CommandError(4000, "missing $key", "invalid_params")
fun JsonObject.optDouble(key: String): Double? = optString(key)?.toDoubleOrNull()
fun JsonObject.double(key: String): Double = optDouble(key) ?: throw CommandError(4000, "missing $key", "invalid_params")
fun JsonObject.optLong(key: String): Long? = optDouble(key)?.toLong()
fun JsonObject.long(key: String): Long = optLong(key) ?: throw CommandError(4000, "missing $key", "invalid_params")
fun JsonObject.optStrings(key: String): List<String>? =
    value(key)?.let { v -> if (v.isJsonArray) v.asJsonArray.map { it.asString } else listOf(v.asString) }

/** A take-profit or stop-loss level: a plain price, or an object whose "value" is the price. */
fun JsonObject.optLevel(key: String): Double? = value(key)?.let { v ->
    if (v.isJsonObject) v.asJsonObject.optDouble("value") else v.asString.toDoubleOrNull()
}
