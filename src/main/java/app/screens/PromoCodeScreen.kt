package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import app.onboarding3.CoachCodes
import fi.seehowyoueat.coach.R

/**
 * The promo-code screen that ComposeFragment shows when the offer screen's redeem button is
 * pressed. A valid coach code is redeemed through CoachCodes.redeemCode, which grants the code's
 * premium period; back, or a redeemed code, closes the screen: the offer screen's transaction that
 * opened it is undone (sending back to the dispatcher again would reach this screen's own back
 * handler).
 */
object PromoCodeScreen {
    @JvmStatic
    fun content(fragment: Fragment): @Composable () -> Unit = {
        val close = { fragment.parentFragmentManager.popBackStack() }
        var code by remember { mutableStateOf("") }
        var invalid by remember { mutableStateOf(false) }
        BackHandler(onBack = close)
        // The screen covers the tabs beneath it and takes the taps that land on it.
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize().padding(24.dp)) {
                Text(stringResource(R.string.promo_code_title), style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(16.dp))
                OutlinedTextField(
                    value = code,
                    onValueChange = { code = it; invalid = false },
                    label = { Text(stringResource(R.string.promo_code_hint)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth()
                )
                if (invalid) {
                    Text(stringResource(R.string.promo_code_invalid), color = MaterialTheme.colorScheme.error)
                }
                Spacer(Modifier.height(16.dp))
                Button(onClick = { if (CoachCodes.redeemCode(code.trim())) close() else invalid = true }) {
                    Text(stringResource(R.string.promo_code_redeem))
                }
            }
        }
    }
}
