/*
 * Builds two composable lambdas for a survey popup. surveyPopupContent returns a ColumnScope block
 * that reads the observable values in SurveyState: succeeded chooses between a thank-you line and
 * the answer form, answer is bound both ways to the text field, and a status of "survey_failed"
 * adds an error line showing error. The send button starts submitSurvey on an IO coroutine, which
 * writes its result back into the same state, so the popup recomposes to show it.
 * textFieldDecoration returns a lambda shaped like a text field decoration box, laying out the
 * icons, placeholder and inner field in one row.
 */
package survey

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import components.ButtonView
import fi.seehowyoueat.coach.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Content of the survey popup: the question, an answer field with a send button,
 * a thank-you note after success and an error line after a failed submission.
 */
fun surveyPopupContent(
    title: String,
    surveyState: SurveyState,
    helperTitle: String,
    fieldName: String,
    formUrl: String
): @Composable ColumnScope.() -> Unit = {
    Text(
        text = title,
        modifier = Modifier.padding(top = 30.dp),
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.headlineLarge
    )
    if (surveyState.succeeded.value) {
        // After a successful submission the form is replaced by this line, and the "!" is appended
        // to the resource string in code.
        Text(
            text = stringResource(R.string.thank_you) + "!",
            modifier = Modifier.padding(top = 20.dp),
            style = MaterialTheme.typography.titleLarge
        )
    } else {
        // An empty helper title skips the Text entirely, so its 20.dp vertical padding is not left
        // behind as blank space.
        if (helperTitle.isNotEmpty()) {
            Text(
                text = helperTitle,
                modifier = Modifier.padding(vertical = 20.dp),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge
            )
        }
        // The field is controlled: each edit writes into surveyState.answer, and recomposition
        // reads it back as value, so that state always holds the text that will be sent.
        TextField(
            value = surveyState.answer.value,
            onValueChange = { surveyState.answer.value = it },
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    SolidColor(MaterialTheme.colorScheme.tertiaryContainer),
                    RoundedCornerShape(8.dp)
                )
                .height(150.dp),
            textStyle = MaterialTheme.typography.bodyMedium
        )
        ButtonView(
            stringResource(R.string.button_send),
            {
                // A new scope on Dispatchers.IO keeps the blocking network call off the main
                // thread, and because it has no parent job, leaving the popup does not cancel a
                // submission already in progress.
                CoroutineScope(Dispatchers.IO).launch {
                    // The answer is read when the button is tapped, so the latest text is sent,
                    // and each tap starts another independent submission.
                    submitSurvey(fieldName, surveyState.answer.value, formUrl, surveyState)
                }
            },
            Modifier
                .fillMaxWidth()
                .padding(top = 25.dp),
            0.dp
        )
    }
    if (surveyState.status.value == "survey_failed") {
        // This sits outside the if/else, so the error appears under the form; error holds either
        // "Status code: N" or an exception message set by submitSurvey.
        Text(
            text = "Failed to send survey: ${surveyState.error.value}",
            modifier = Modifier.padding(vertical = 20.dp),
            color = Color.Red,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

/**
 * Decoration for a text field: optional leading and trailing icons around the input,
 * with a faded placeholder shown while the value is empty.
 */
fun textFieldDecoration(
    leadingIcon: (@Composable () -> Unit)?,
    trailingIcon: (@Composable () -> Unit)?,
    value: String,
    placeholder: String?,
    textStyle: TextStyle
): @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
    Row(
        modifier = Modifier
            .background(Color.Transparent)
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 10.dp, bottom = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A non-null leading icon gets 8.dp of end padding, and a null one adds no space.
        if (leadingIcon != null) {
            Box(modifier = Modifier.padding(end = 8.dp)) {
                leadingIcon()
            }
        }
        // weight(1f) gives the input all the row width left over after the icons.
        Box(
            modifier = Modifier
                .weight(1f)
                .wrapContentHeight()
        ) {
            // The placeholder shares the Box with the field and is drawn first, so it sits
            // underneath. Any character, even a space, hides it.
            if (value.isEmpty() && placeholder != null) {
                Text(
                    text = placeholder,
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
                    style = textStyle
                )
            }
            // The field is only drawn and editable where this lambda is called.
            innerTextField()
        }
        // Unlike the leading icon, the trailing icon gets no padding of its own.
        if (trailingIcon != null) {
            trailingIcon()
        }
    }
}
