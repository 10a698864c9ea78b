/*
 * Shows a screen listing expiring points, driven by the screen state that the view model publishes
 * as LiveData. The composed content switches between a non-dismissable loading dialog, an error
 * dialog and a scrolling list with header texts, and finishes the activity on a close state.
 * Dialog button presses travel the other way as events on a PublishSubject that the view model
 * receives when it is created. The same subject is handed across configuration changes, so a
 * recreated activity and the surviving view model keep sharing it. The subject must be assigned
 * before the view model is first read.
 */
package it.quanolio.shopping.ui.point_expiry

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.constraintlayout.compose.ConstraintLayout
import it.quanolio.shopping.R
import it.quanolio.shopping.api.errors.networkError
import it.quanolio.shopping.api.model.PointExpiry
import it.quanolio.shopping.domain.common.model.AlertDialogState
import it.quanolio.shopping.domain.common.model.DialogButtonConfig
import it.quanolio.shopping.domain.common.model.DialogButtonType
import it.quanolio.shopping.ui.composables.appbar.AppBarButtonConfig
import it.quanolio.shopping.ui.composables.appbar.QuanolioTopAppBar
import it.quanolio.shopping.ui.composables.appbar.setContentWithTopAppBar
import it.quanolio.shopping.ui.composables.dialog.StatefulAlertDialog
import it.quanolio.shopping.ui.composables.theme.appBarBackground
import io.reactivex.subjects.PublishSubject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class PointExpiryActivity : ComponentActivity() {

    /**
     * Set in onCreate, where the instance kept across configuration changes together with the
     * view model can still be read; shared by the view model and the dialog callbacks.
     */
    private lateinit var uiEvents: PublishSubject<PointExpiryUiEvents>

    /**
     * Returning the subject here lets onCreate reuse it instead of making a fresh one that the
     * existing view model, built with the earlier subject, would not hold.
     */
    @Deprecated("Deprecated in Java")
    override fun onRetainCustomNonConfigurationInstance(): Any? = uiEvents

    /**
     * The parameters lambda reads uiEvents, so the first access to viewModel must come after
     * onCreate assigns it, or the lateinit read throws.
     */
    private val viewModel: PointExpiryViewModel by viewModel {
        parametersOf(uiEvents)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast yields null on first launch or when the retained object is not a
        // PublishSubject, and a new subject is created then.
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        uiEvents = (lastCustomNonConfigurationInstance as? PublishSubject<PointExpiryUiEvents>) ?: PublishSubject.create()
        // Loaded before setContent, since the composition is where viewModel is first read and
        // resolved through Koin.
        loadKoinModules(pointExpiryModule)

        setContentWithTopAppBar(
            topAppBarContent = {
                QuanolioTopAppBar(
                    title = getString(R.string.dsc_point_expiry),
                    backgroundColor = appBarBackground,
                    backButton = AppBarButtonConfig.Shown(imageVector = Icons.Default.ArrowBack, onClick = { finish() })
                )
            }
        ) {
            val screenState by viewModel.screenState.observeAsState()

            // observeAsState starts at null while the LiveData has no value, so the null branch
            // finishes the activity unless a value is already present at first composition; state
            // types not listed fall into the empty branch and draw nothing.
            when (val state = screenState) {
                is PointExpiryScreenState.Error -> ShowErrorDialog(state.error.networkError.message)
                is PointExpiryScreenState.Loading -> LoadingDialog()
                is PointExpiryScreenState.Loaded -> {
                    PointExpiryList(list = state.items) {
                        Spacer(modifier = Modifier.size(24.dp))
                        HeaderText()

                        // The header shows for every loaded state, but the subheader only when
                        // there is at least one item under it.
                        if (state.items.isNotEmpty()) {
                            TitleText()
                        }
                    }
                }
                is PointExpiryScreenState.CloseActivity -> finish()
                null -> finish()
                else -> {
                }
            }
        }
    }

    @Composable
    private fun ShowErrorDialog(message: String) {
        StatefulAlertDialog(
            state = AlertDialogState.Shown(
                dialogType = PointExpiryDialogType.ERROR,
                positiveButtonConfig = DialogButtonConfig.Shown(getString(R.string.try_again)),
                negativeButtonConfig = DialogButtonConfig.Shown(getString(R.string.back)),
                title = getString(R.string.error_occurred),
                message = message
            )
        ) { _: PointExpiryDialogType, buttonType: DialogButtonType ->
            when (buttonType) {
                // Only the negative and positive buttons send an event; any other button type is
                // ignored and the dialog stays as the current state decides.
                DialogButtonType.Negative -> uiEvents.onNext(PointExpiryUiEvents.ErrorDialogCloseClicked)
                DialogButtonType.Positive -> uiEvents.onNext(PointExpiryUiEvents.ErrorDialogRetryClicked)
                else -> {
                }
            }
        }
    }

    @Composable
    fun LoadingDialog() {
        // Back presses, outside taps and the empty dismiss callback all leave the dialog up, so it
        // goes away only when the screen state leaves Loading.
        Dialog(onDismissRequest = {}, properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)) {
            CircularProgressIndicator()
        }
    }

    @Composable
    fun HeaderText() {
        Text(
            text = getString(R.string.dsc_point_expiry_description),
            modifier = Modifier.padding(start = 16f.dp, top = 0f.dp, end = 16f.dp, bottom = 32f.dp),
            color = Color.Black,
            fontSize = 15f.sp,
            fontWeight = FontWeight(400)
        )
    }

    @Composable
    fun TitleText() {
        Text(
            text = getString(R.string.dsc_point_expiry_subheader),
            modifier = Modifier.padding(start = 16f.dp, top = 0f.dp, end = 16f.dp, bottom = 16f.dp),
            color = Color.Black,
            fontSize = 15f.sp,
            fontWeight = FontWeight.Bold
        )
    }

    @Composable
    fun PointExpiryItem(pointExpiry: PointExpiry) {
        // The label takes 60% and the amount 30% of the available width, with the amount linked to
        // the parent's top and bottom and so vertically centred.
        ConstraintLayout(Modifier.padding(horizontal = 1.dp).fillMaxWidth().wrapContentHeight()) {
            val (text, amount) = createRefs()

            Text(
                text = pointExpiry.text,
                modifier = Modifier.constrainAs(text) {
                    start.linkTo(parent.start)
                    end.linkTo(amount.start)
                }.fillMaxWidth(0.6f)
            )

            Text(
                text = "${pointExpiry.amount} ${getString(R.string.dsc_plain_points)}",
                modifier = Modifier.constrainAs(amount) {
                    start.linkTo(text.end)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }.fillMaxWidth(0.3f),
                textAlign = TextAlign.End,
                fontWeight = FontWeight.Bold,
                color = Color.Red,
                fontSize = 15f.sp
            )
        }
    }

    @Composable
    fun PointExpiryList(list: List<PointExpiry>, content: @Composable () -> Unit) {
        LazyColumn {
            // The header content is the first lazy item, so it scrolls away with the list instead
            // of staying fixed.
            item {
                content()
            }

            items(list) {
                PointExpiryItem(it)
                // The spacer follows every row, the last one included, leaving 14dp below the
                // final item.
                Spacer(modifier = Modifier.height(14.dp))
            }
        }
    }
}
