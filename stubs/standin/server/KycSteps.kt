/*
 * Stands in for the app's server: the KYC steps' own data. The tax number (TIN) step's settings follow
 * the user's country (its tax number's label, hint and mask; any listed country may be picked). The
 * questionnaire is one fixed set of single-choice questions; each user's answers are kept
 * ([ServerState.kycAnswers]) and come back with the questions.
 */
package standin.server

import com.google.gson.JsonObject

class KycSteps(private val state: ServerState) {

    /** "get-tin-settings": how the TIN step asks for the number in the user's country. */
    fun tinSettings(c: Call): JsonObject {
        val countryId = c.account.countryId
        val country = state.countries.map { it.first }.firstOrNull { it.first == countryId }
        val format = TIN_FORMATS[country?.third] ?: DEFAULT_FORMAT
        return obj(
            "label" to format.first,
            "hint" to format.second,
            "format" to obj("mask" to format.third, "country_name" to country?.second, "country_code" to country?.third),
            "requirement_text" to "Required to verify your account",
            "country_selector" to obj("country_id" to countryId, "is_editable" to true, "country_ids" to state.countries.map { it.first.first }),
            "countries" to state.countries.map { (country, codes) ->
                obj("id" to country.first, "name" to country.second, "short_name" to country.third, "phone_codes" to codes)
            }
        )
    }

    /** "get-kyc-questionnaire": the questions, each with the answer the user gave (if any). */
    fun questionnaire(c: Call): JsonObject = obj(
        "id" to QUESTIONNAIRE_ID,
        "questions" to QUESTIONS.map { (id, text, answers) ->
            obj("id" to id, "text" to text, "group" to "experience",
                "answers" to answers.map { (answerId, answerText) -> obj("id" to answerId, "text" to answerText) },
                "answer_ids" to state.kycAnswers[c.userId to id].orEmpty())
        },
        "risk_warning" to obj("text" to "<p>CFDs are complex instruments and come with a <b>high risk</b> of losing money.</p>",
            "details" to listOf("You may lose more than you expect."), "signature_pattern" to "[A-Za-z .'-]+")
    )

    /** "put-kyc-answer": saves the answer to one question; the answer must be one the question offers. */
    fun saveAnswer(c: Call): JsonObject {
        val questionId = c.body.long("question_id").toInt()
        val question = QUESTIONS.firstOrNull { it.first == questionId } ?: throw CommandError(4004, "no such question", "question_not_found")
        val answerIds = c.body.optStrings("answer_ids").orEmpty().map { it.toDouble().toInt() }
        if (answerIds.isEmpty() || answerIds.any { id -> question.third.none { it.first == id } }) throw CommandError(4000, "no such answer", "invalid_answer")
        state.kycAnswers[c.userId to questionId] = answerIds
        return obj("is_successful" to true)
    }

    private companion object {
        const val QUESTIONNAIRE_ID = 1
        /** The questions: id, text and answers (id, text). */
        val QUESTIONS = listOf(
            Triple(11, "How often have you traded CFDs in the last 12 months?", listOf(1101 to "Never", 1102 to "A few times", 1103 to "Every month")),
            Triple(12, "What happens to a leveraged position when the market moves against you?", listOf(1201 to "Losses grow with the leverage", 1202 to "Nothing, the leverage protects it"))
        )

        /** Label, hint and mask of the tax number by country (ISO code). */
        val TIN_FORMATS = mapOf(
            "US" to Triple("Social Security Number", "123-45-6789", "###-##-####"),
            "GB" to Triple("National Insurance number", "QQ123456C", "AA######A"),
            "DE" to Triple("Steuer-ID", "12345678901", "###########"),
        )
        val DEFAULT_FORMAT = Triple("Tax identification number", "", "")
    }
}
