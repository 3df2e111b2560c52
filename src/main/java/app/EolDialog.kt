/*
 * Shows a modal end-of-life notice whose icon and body text switch once the current date reaches
 * eolDate. The update button, the OK button and dismissing the dialog all end by calling
 * onUpdateAction. Only the update button first opens appName through the platform URI handler.
 * Both body strings are format strings filled with the app_name resource; only the pre-EOL variant
 * also gets the date.
 */
package app

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Dialog telling the user that this app version reaches its end of life on [eolDate].
 */
@Composable
fun EolDialog(
    appName: String,
    eolDate: LocalDate,
    onUpdateAction: () -> Unit
) {
    // Read here in composable scope because CompositionLocal values cannot be read inside the
    // plain click lambdas below.
    val uriHandler = LocalUriHandler.current
    // From the EOL day on, the "past" variant is shown
    val hasPassedEol = LocalDate.now().isAfter(eolDate.minusDays(1))
    // With the check above, the broken-shield icon appears on eolDate itself: for EOL on day D,
    // minusDays(1) gives D-1, and D is after D-1.
    val iconRes: Int =
        if (hasPassedEol) R.drawable.ic_broken_shield else R.drawable.ic_info_shield
    // Gives a form like 05.03.2030 and is used only by the pre-EOL body text.
    val dateText = eolDate.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"))
    // LocalDate.now() follows the device's default time zone, so the switch happens at local
    // midnight. String.format uses the default locale.
    val bodyText = if (hasPassedEol) {
        String.format(
            stringResource(R.string.eol_body_past),
            *arrayOf<Any?>(
                stringResource(
                    R.string.app_name
                )
            )
        )
    } else {
        String.format(
            stringResource(R.string.eol_body),
            *arrayOf<Any?>(
                stringResource(
                    R.string.app_name
                ), dateText
            )
        )
    }
    // The appName argument is the URI that gets opened. If openUri throws, onUpdateAction after it
    // is not reached.
    val updateAction: () -> Unit = {
        uriHandler.openUri(appName)
        onUpdateAction()
    }
    // Shared by the OK button and dialog dismissal, so back or outside taps notify the caller the
    // same way as OK.
    val okAction: () -> Unit = { onUpdateAction() }

    // The Dialog stays shown until the caller stops composing it, typically in response to
    // onUpdateAction.
    Dialog(onDismissRequest = okAction) {
        Surface(
            shape = RoundedCornerShape(4.dp),
            color = Color.White
        ) {
            Column(modifier = Modifier.padding(24.dp)) {
                Spacer(modifier = Modifier.height(8.dp))
                Image(
                    painter = painterResource(iconRes),
                    contentDescription = "",
                    modifier = Modifier.width(96.dp).height(96.dp)
                        .align(Alignment.CenterHorizontally)
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(R.string.eol_title),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    fontSize = 20.sp,
                    fontWeight = FontWeight(500)
                )
                Spacer(modifier = Modifier.height(18.dp))
                // Body Text
                Text(
                    text = bodyText,
                    fontSize = 16.sp
                )
                Spacer(modifier = Modifier.height(12.dp))
                // Action Button
                Button(
                    onClick = updateAction,
                    modifier = Modifier.fillMaxWidth(),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(R.color.operator_color),
                        contentColor = Color.White
                    )
                ) {
                    Text(text = stringResource(R.string.idp_generic_update_now))
                }
                // Zero elevation, a transparent background and operator-coloured text make this
                // secondary button read as a text link under the filled update button.
                Button(
                    onClick = okAction,
                    modifier = Modifier.fillMaxWidth(),
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = Color.Transparent,
                        contentColor = colorResource(R.color.operator_color)
                    )
                ) {
                    Text(text = stringResource(R.string.idp_generic_ok))
                }
            }
        }
    }
}
