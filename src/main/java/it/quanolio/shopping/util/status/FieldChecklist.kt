/*
 * Renders a list of fields as a rounded checklist with one full-width row per entry, green when
 * the field was provided and red when it was not. FieldChecklist chooses each row's background
 * from the entry's provided flag and passes it to FieldChecklistRow. FieldChecklistRow reads the
 * same flag again to choose a checkmark or a cross icon, so the color and the icon always agree. A
 * preview shows three sample entries.
 */
package it.quanolio.shopping.util.status

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.ErrorResponse
import it.quanolio.shopping.ui.composables.theme.green
import it.quanolio.shopping.ui.composables.theme.green100
import it.quanolio.shopping.ui.composables.theme.red
import it.quanolio.shopping.ui.composables.theme.red100

@Composable
fun FieldChecklist(list: List<ErrorResponse.ProvidedField>) {
    Surface(
        shape = RoundedCornerShape(8.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            list.forEach {
                // The tint pair green100/red100 is picked here, not inside the row, so callers of
                // FieldChecklistRow can pass any background; an empty list leaves just an empty
                // surface.
                FieldChecklistRow(it, if (it.provided) green100 else red100)
            }
        }
    }
}

@Preview
@Composable
fun FieldChecklistPreview() {
    // A fixed 300dp width gives the fillMaxWidth rows a bounded width in the preview.
    Box(modifier = Modifier.width(300.dp), contentAlignment = Alignment.TopStart) {
        FieldChecklist(
            listOf(
                ErrorResponse.ProvidedField("Shop Name", false),
                ErrorResponse.ProvidedField("Amount", true),
                ErrorResponse.ProvidedField("Date", true)
            )
        )
    }
}

@Composable
fun FieldChecklistRow(field: ErrorResponse.ProvidedField, color: Color) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color)
            .padding(vertical = 8.dp, horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // This spacer and the one after the text have equal weight, so the icon and label sit
        // centered even though the arrangement is Start.
        Spacer(Modifier.weight(1f))
        if (field.provided) {
            Icon(
                painterResource(id = R.drawable.checkmark),
                contentDescription = "check",
                modifier = Modifier.size(24.dp),
                tint = green
            )
            // The gap after the checkmark is 8dp, while the cross branch below uses 4dp.
            Spacer(Modifier.width(8.dp))
        } else {
            Icon(
                painterResource(id = R.drawable.close_cross),
                contentDescription = "cross",
                modifier = Modifier.size(24.dp),
                tint = red
            )
            Spacer(Modifier.width(4.dp))
        }
        Text(text = field.field)
        Spacer(Modifier.weight(1f))
    }
}
