/*
 * Lays out a clickable row with a drawable icon, a gap and bold text, all tinted with the mall's
 * action colour.
 */
package it.quanolio.shopping.ui.composables.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.clickable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import it.quanolio.shopping.ui.composables.theme.mallColors

/**
 * Text button with a small icon before the text, both in the mall's action colour.
 */
@Composable
fun LeftIconTextButton(
    onClick: () -> Unit,
    text: String,
    @DrawableRes icon: Int,
    modifier: Modifier = Modifier,
) {
    // Clipping before clickable keeps the ripple inside the 8 dp rounded corners, and padding
    // after clickable puts the padded area inside the tap target.
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is 20 dp and has no contentDescription; clickable merges the row's semantics,
        // so the text serves as the button's label.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = mallColors.action
        )
        // Fixed 8 dp gap between the icon and the text.
        Spacer(Modifier.width(8.dp))
        // 14 sp bold text in the same colour as the icon.
        Text(
            text = text,
            color = mallColors.action,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
    }
}
