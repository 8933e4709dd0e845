/*
 * Sends one answer as a form-encoded POST and records the outcome in SurveyState. Only HTTP 200
 * counts as success: it sets status and succeeded, waits 1.5 s, then sets finished. Any other code
 * or any exception sets status to "survey_failed" and fills error. The connection is disconnected
 * on every path.
 */
package survey

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.delay

/**
 * Posts one form field to the given URL and reports the outcome through [surveyState].
 */
suspend fun submitSurvey(
    fieldName: String,
    fieldValue: String,
    googleFormUrl: String,
    surveyState: SurveyState
) {
    var connection: HttpURLConnection? = null
    try {
        // For example, fieldName "123" and value " nice app " give "entry.123=nice+app".
        val encodedPayload = "entry.$fieldName=${URLEncoder.encode(fieldValue.trim(), "UTF-8")}"
            .replace(" ", "%20")

        val url = URL(googleFormUrl)
        connection = url.openConnection() as HttpURLConnection
        connection.apply {
            requestMethod = "POST"
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            doOutput = true
        }
        // use closes the stream, which completes the request body before the response code is
        // read.
        connection.outputStream.use { it.write(encodedPayload.toByteArray()) }

        // Any code other than 200, including other 2xx codes such as 204, is treated as a failure.
        val code = connection.responseCode
        if (code == 200) {
            surveyState.status.value = "survey_successful"
            surveyState.succeeded.value = true
            // Leave the thank-you message visible briefly before finishing.
            delay(1500)
            // finished is set only after succeeded and the pause, so the thank-you text is shown
            // before anything that reacts to finished.
            surveyState.finished.value = true
        } else {
            surveyState.status.value = "survey_failed"
            surveyState.error.value = "Status code: $code"
        }
    } catch (e: Exception) {
        surveyState.status.value = "survey_failed"
        // An exception without a message still yields a non-empty error text.
        surveyState.error.value = e.localizedMessage ?: "Unknown error"
    } finally {
        connection?.disconnect()
    }
}
