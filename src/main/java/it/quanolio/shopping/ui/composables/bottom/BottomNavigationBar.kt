/*
 * Draws a bottom navigation bar: a white bottom app bar with a circular cutout holds one item per
 * NavItems entry, and an optional round loyalty button is layered at the top center over that
 * cutout. The highlighted item lives in remembered state that is overwritten from selectedItemId
 * on every recomposition, so the caller's value wins, while a tap changes it at once. Taps on a
 * different item report its id through itemClick, and the round button reports through
 * buttonClick.
 */
package it.quanolio.shopping.ui.composables.bottom

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BottomAppBar
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.strategies.bottomnavigation.LoyaltyButton
import it.quanolio.shopping.factory.strategies.bottomnavigation.NavItems
import it.quanolio.shopping.ui.composables.theme.medium
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.composables.theme.white

/**
 * Items are drawn in list order and matched to selectedItemId by NavItems.id; a null button
 * removes both the round button and the gap left for it in the row.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun BottomNavigationBar(
    items: List<NavItems>,
    selectedItemId: Int,
    itemClick: (Int) -> Unit = {},
    button: LoyaltyButton? = null,
    buttonClick: () -> Unit = {}
) {

    // remember keeps one state object across recompositions, so the write made in the click
    // handler lasts until the next recomposition.
    val selectedItem: MutableState<Int> = remember { mutableStateOf(selectedItemId) }

    // If the parent recomposes with an unchanged id after itemClick, the highlight goes back to
    // that id.
    selectedItem.value = selectedItemId

    // The same shape cuts the bar and clips the button's backing circle, so the two curves match.
    val circleShape = CircleShape

    // The bar is pinned to the bottom and the button to the top center of this box, so the button
    // overlaps the bar's cutout.
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {

        // bottom bar
        BottomAppBar(
            modifier = Modifier.align(Alignment.BottomStart),
            backgroundColor = white,
            cutoutShape = circleShape,
            elevation = 22.dp
        ) {

            // The index is used only to decide where the gap for the button goes.
            items.forEachIndexed { index, it ->

                val selected = it.id == selectedItem.value

                BottomNavigationItem(
                    selected = selected,
                    onClick = {
                        if (it.id != selectedItem.value) {
                            // Runs only for a different id, so tapping the selected item does
                            // nothing; the callback fires before the local highlight changes.
                            itemClick(it.id)
                            selectedItem.value = it.id
                        }
                    },
                    icon = {
                        Icon(
                            painter = painterResource(id = it.drawableRes),
                            contentDescription = stringResource(id = it.labelRes)
                        )
                    },
                    label = {
                        BoxWithConstraints {
                            // BoxWithConstraints exposes the item's slot width; requiring 50dp
                            // more than that, with unbounded wrapping, lets a long label spill
                            // about 25dp past each side of the slot on one unclipped, unwrapped
                            // line.
                            Text(
                                text = stringResource(id = it.labelRes),
                                modifier = Modifier
                                    .wrapContentWidth(unbounded = true)
                                    .requiredWidth(maxWidth + 50.dp),
                                textAlign = TextAlign.Center,
                                overflow = TextOverflow.Visible,
                                softWrap = false,
                                maxLines = 1
                            )
                        }
                    },
                    selectedContentColor = mallColors.state,
                    unselectedContentColor = medium,
                )

                // leaves room for the loyalty button in the middle of the bar
                if (button != null && index == items.size / 2 - 1) {

                    // Placed after item index size/2 - 1: with four items that is 1, giving two
                    // items on each side; with five, two go left and three right; with one item
                    // the index is -1 and no gap is added.
                    Box(modifier = Modifier.width(30.dp))

                }

            }

        }

        // loyalty button
        if (button != null) {

            // The 62dp white circle frames the action button, and the 25dp bottom padding is added
            // below it in this box's height.
            Box(
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(bottom = 25.dp)
                    .size(62.dp)
                    .clip(circleShape)
                    .background(white),
                contentAlignment = Alignment.TopStart
            ) {

                // Zero elevation in both states keeps any shadow from showing outside the white
                // frame.
                FloatingActionButton(
                    onClick = buttonClick,
                    modifier = Modifier.align(Alignment.Center),
                    backgroundColor = mallColors.action,
                    elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
                ) {
                    // vectorResource requires button.icon to name a vector drawable.
                    Icon(
                        imageVector = ImageVector.vectorResource(id = button.icon),
                        contentDescription = "loyalty button icon"
                    )
                }

                // overlay drawn on top of the loyalty button
                Image(
                    painter = painterResource(id = R.drawable.loyalty_button_overlay),
                    contentDescription = "loyalty button overlay",
                    modifier = Modifier
                        .size(55.dp)
                        .align(Alignment.Center)
                )

            }

        }

    }

}

/**
 * Previews four items with a loyalty button, so the gap falls between the second and third items.
 */
@Composable
@Preview
fun BottomNavigationBarPreview() {
    BottomNavigationBar(
        items = listOf(NavItems.HOME, NavItems.SHOPS, NavItems.REWARDS, NavItems.MORE),
        selectedItemId = NavItems.HOME.id,
        button = LoyaltyButton(R.drawable.loyalty_button_icon)
    )
}
