/*
 * Renders a string through the setHtmlText helper in a platform TextView, which is hosted in
 * Compose through AndroidView. It applies the font size and color, and it applies the font weight
 * only on API 28 and up. All styling is set in update, so it is applied again whenever the
 * arguments change.
 */
package it.quanolio.shopping.ui.composables.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.widget.TextView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.viewinterop.AndroidView
import it.quanolio.shopping.ui.composables.theme.black
import it.quanolio.shopping.util.setHtmlText

@SuppressLint("ObsoleteSdkInt")
@Composable
fun TextWithLinks(
    text: String,
    fontSize: TextUnit,
    color: Color = black,
    fontWeight: FontWeight = FontWeight.W400,
    modifier: Modifier = Modifier,
) {
    // The factory only creates a blank TextView. The text and styling are set in update, which
    // runs after creation and again on recompositions with new arguments.
    AndroidView(
        modifier = modifier,
        factory = { context: Context -> TextView(context) },
        update = { textView: TextView ->
                textView.apply {
                    setHtmlText(text)

                    // TextView reads this float as sp, so 16.sp becomes 16f.
                    textSize = fontSize.value

                    setTextColor(color.toArgb())

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // The weight-taking Typeface.create overload exists only from API 28. The
                        // null family means the default family, so W400 gives weight 400 and no
                        // italic. Below API 28 the view keeps its default typeface.
                        val typeface = Typeface.create(null as Typeface?, fontWeight.weight, false)

                        setTypeface(typeface)
                    }
                }
        },
    )
}
