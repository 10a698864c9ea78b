/*
 * Draws a top app bar with a drawable background behind an optional start button, a centred bold
 * title and an optional end button, and mounts activity content in a full-screen, edge-to-edge
 * layout. QuanolioTopAppBar puts the background image and a column in one Box, and the column's
 * spacers push the button row below the status bar. setContentWithTopAppBar turns off decor
 * fitting, then either makes the status bar transparent or makes the window full screen. It then
 * wraps the bar and content in the theme, a window-insets provider and a Scaffold. The other
 * functions map other parameter names onto these two.
 */
package it.quanolio.shopping.ui.composables.appbar

import android.graphics.drawable.Drawable

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.view.WindowCompat

import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.google.accompanist.insets.ProvideWindowInsets
import com.google.accompanist.insets.statusBarsHeight
import com.google.accompanist.insets.systemBarsPadding
import com.google.accompanist.systemuicontroller.rememberSystemUiController

import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.ui.uistrategy.topbars.fullScreen
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.ui.composables.theme.appBarBackground

@Composable
internal fun QuanolioTopAppBar(
    titleText: String,
    appBarBackground: Drawable,
    startButtonConfig: AppBarButtonConfig = AppBarButtonConfig.Hidden,
    endButtonConfig: AppBarButtonConfig = AppBarButtonConfig.Hidden
) {
    // IntrinsicSize.Min sizes the Box to the column's natural height. The background image's
    // fillMaxSize then stretches to the bar's height, not to the drawable's own height.
    Box(Modifier.height(IntrinsicSize.Min)) {
        // The painter is remembered, so the Drawable is not wrapped again on each recomposition.
        val painter = rememberDrawablePainter(appBarBackground)
        Image(
            painter,
            "",
            modifier = Modifier
                .fillMaxSize()
                .shadow(appBarElevation),
            contentScale = ContentScale.Crop
        )

        Column(Modifier.fillMaxWidth()) {
            // Decor fitting is turned off, so content starts at the top edge of the screen. This
            // spacer reserves the status bar height from the insets provided by
            // ProvideWindowInsets. That keeps the buttons and title from sitting under the status
            // bar.
            Spacer(Modifier.statusBarsHeight())
            Spacer(Modifier.height(appBarTopSpacing))
            // The row splits its width by weight: 1 for each icon box and 4 for the title. On a
            // 360dp row that gives 60dp, 240dp and 60dp. A hidden button still takes its share, so
            // the title stays centred across the full width.
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                TopBarIcon(IconType.START, startButtonConfig)
                TopBarTitle(titleText)
                TopBarIcon(IconType.END, endButtonConfig)
            }
            Spacer(Modifier.height(appBarBottomSpacing))
        }
    }
}

@Composable
private fun RowScope.TopBarIcon(iconType: IconType, config: AppBarButtonConfig) {
    // START buttons line up against the leading edge and END buttons against the trailing edge.
    val iconsAlign = when (iconType) {
        IconType.START -> Alignment.CenterStart
        IconType.END -> Alignment.CenterEnd
    }

    Box(
        modifier = Modifier
            .width(72.dp)
            .weight(1f), contentAlignment = iconsAlign
    ) {
        // Only the Shown case carries an icon and a click listener, and the is check smart-casts
        // config so both can be read. For any other config, the empty Box still fills its weighted
        // slot.
        if (config != AppBarButtonConfig.Hidden && config is AppBarButtonConfig.Shown) {
            // The padding is applied before size, so the 20dp on each side sits outside the 24dp
            // button area.
            IconButton(
                onClick = config.clickListener, modifier = Modifier
                    .padding(horizontal = 20.dp)
                    .size(24.dp)
            ) {
                Icon(
                    imageVector = config.icon,
                    contentDescription = "",
                    tint = colorResource(R.color.colorToolbarIcons)
                )
            }
        }
    }
}

@Composable
private fun RowScope.TopBarTitle(titleText: String) {
    Text(
        text = titleText,
        modifier = Modifier
            .fillMaxWidth()
            .weight(4f),
        color = colorResource(R.color.colorToolbarText),
        fontSize = 17.sp,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center
    )
}

internal fun ComponentActivity.setContentWithTopAppBar(
    showStatusBar: Boolean = true,
    statusBarInset: Boolean = false,
    applyWindowInsets: Boolean = true,
    topAppBar: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    // With this off, the app draws behind the system bars. The status bar spacer and the
    // Scaffold's systemBarsPadding below then decide which insets become space again.
    WindowCompat.setDecorFitsSystemWindows(window, false)

    setContent {
        // When showStatusBar is true, the status bar stays visible but transparent. Its icon
        // colour comes from the factory default: dark icons only when that default is DARK. When
        // it is false, the window goes full screen instead.
        if (showStatusBar) {
            val systemUiController = rememberSystemUiController()
            // SideEffect runs after each successful composition, so the status bar colour is set
            // again whenever this content recomposes.
            SideEffect {
                systemUiController.setStatusBarColor(
                    Color.Transparent,
                    darkIcons = AppStrategiesFactory.instance.defaultStatusIconsColor ==
                            StatusbarConfig.StatusIconsColor.DARK
                )
            }
        } else {
            window.fullScreen()
        }

        QuanolioTheme {
            ProvideWindowInsets {
                // When applyWindowInsets is false, no system bar padding is added at all, and the
                // content may run under the navigation bar.
                Scaffold(
                    // The top inset is left to the app bar, which reserves the status bar height itself
                    modifier = if (applyWindowInsets) Modifier.systemBarsPadding(top = statusBarInset) else Modifier,
                    topBar = topAppBar,
                    content = { content.invoke() }
                )
            }
        }
    }
}

/**
 * This passes an empty top bar and inverts drawUnderStatusBar into statusBarInset. With the
 * default true, no top padding is added and content draws under the transparent status bar. With
 * false, the Scaffold pads the top by the status bar height.
 */
internal fun ComponentActivity.setContentFullScreen(
    showStatusBar: Boolean = true,
    drawUnderStatusBar: Boolean = true,
    applyWindowInsets: Boolean = true,
    content: @Composable () -> Unit
) = setContentWithTopAppBar(showStatusBar, !drawUnderStatusBar, applyWindowInsets, {}, content)

/**
 * Full screen content for [activity]; edge to edge draws under the status bar, otherwise the
 * content starts below it.
 */
@JvmName("setContentFullScreenOf")
internal fun setContentFullScreen(
    activity: ComponentActivity,
    edgeToEdge: Boolean = true,
    content: @Composable () -> Unit
) = activity.setContentFullScreen(drawUnderStatusBar = edgeToEdge, content = content)

/**
 * The same as setContentWithTopAppBar, for the screens that name the bar slot appBar or
 * topAppBarContent.
 */
internal fun ComponentActivity.setContentWithTopAppBar(
    appBar: @Composable () -> Unit = {},
    topAppBarContent: @Composable () -> Unit = appBar,
    content: @Composable () -> Unit
) = setContentWithTopAppBar(topAppBar = topAppBarContent, content = content)

/**
 * QuanolioTopAppBar for the screens that name the title title, the background backgroundColor or
 * containerColor and the leading button backButton or navIcon. The mall's bar background is the
 * default.
 */
@Composable
internal fun QuanolioTopAppBar(
    title: String,
    backgroundColor: Drawable = appBarBackground,
    backButton: AppBarButtonConfig = AppBarButtonConfig.Hidden,
    containerColor: Drawable = backgroundColor,
    navIcon: AppBarButtonConfig = backButton,
) = QuanolioTopAppBar(titleText = title, appBarBackground = containerColor, startButtonConfig = navIcon)

/**
 * This is the shadow elevation applied to the background image, so the whole bar, including the
 * status bar area it covers, casts the shadow.
 */
private val appBarElevation = 8.dp

/**
 * This space sits between the status bar height and the button row.
 */
private val appBarTopSpacing = 12.dp

/**
 * This space sits below the row. The bar's total height is the status bar height plus 12dp, plus
 * the row's height, plus 16dp.
 */
private val appBarBottomSpacing = 16.dp
