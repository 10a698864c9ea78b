/*
 * Runs the receipt scanning screen, a Compose UI that changes with the view model's state: a
 * camera capture view, a preview of a taken photo, or a crop editor with draggable corners. Each
 * user action and lifecycle change becomes a ReceiptScanningEvent sent to ReceiptScannerViewModel.
 * The activity acts only on the state and navigation events the view model sends back, such as
 * finishing or starting the Google document scanner. The crop editor is a classic view held in
 * lazily created fields and embedded through AndroidView. Its corner points are converted between
 * bitmap and preview coordinates in both directions, and the scanner's result is sent back to the
 * view model as an image path or a close event.
 */
package it.quanolio.shopping.ui.receipt

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.view.LifecycleCameraController
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import com.websitebeaver.documentscanner.models.Quad
import com.websitebeaver.documentscanner.extensions.screenHeight
import com.websitebeaver.documentscanner.extensions.screenWidth
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.composables.appbar.AppBarButtonConfig
import it.quanolio.shopping.ui.composables.appbar.QuanolioTopAppBar
import it.quanolio.shopping.ui.composables.appbar.setContentWithTopAppBar
import it.quanolio.shopping.ui.composables.theme.appBarBackground
import it.quanolio.shopping.ui.composables.theme.mallColors
import it.quanolio.shopping.ui.dialogs.observeLoadingEvents
import it.quanolio.shopping.ui.navigation.observeNavigationEvents
import it.quanolio.shopping.ui.receipt.imgcrop.CropImageView
import it.quanolio.shopping.ui.receipt.tools.getScanningResultImagePath
import it.quanolio.shopping.ui.receipt.tools.launchGoogleScanner
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.Permission
import it.quanolio.shopping.util.PermissionsDelegate
import it.quanolio.shopping.util.widgets.toDp
import kotlin.collections.listOf
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReceiptScannerActivity : AppCompatActivity() {
    /**
     * The result callback is empty, so this class never reacts to the outcome of a permission
     * request.
     */
    private val permissionsDelegate = PermissionsDelegate(this, this) {}
    /**
     * Koin builds the view model on first access, after the activity has its intent. The image URL
     * stored by newIntent becomes its constructor parameter, and it is null if the extra is
     * missing.
     */
    private val viewModel: ReceiptScannerViewModel by viewModel {
        parametersOf(intent.getStringExtra(SCANNER_IMAGE_URL_KEY))
    }

    /**
     * Created once on first use and passed to CameraCapture on every capture composition, so the
     * same controller serves the whole life of the activity.
     */
    private val cameraController: LifecycleCameraController by lazy { LifecycleCameraController(this) }
    /**
     * Created once and reused by every crop screen; its layout size is fixed here, and
     * ImageWithOverlay later fills in the bitmap, the preview bounds and the cropper.
     */
    private val imageView: CropImageView by lazy {
        CropImageView(this).apply {
            layoutParams = ViewGroup.LayoutParams(toDp(153), toDp(286))
        }
    }
    /**
     * The wrapper that AndroidView actually hosts; it is built once with the crop view as its only
     * child.
     */
    private val frameLayout: FrameLayout by lazy {
        FrameLayout(this).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(imageView)
        }
    }
    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val googleScannerLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            // A successful result with no image path sends no event at all, so the screen stays as
            // it is.
            result.getScanningResultImagePath()?.let { imagePath ->
                viewModel.onViewEvent(
                    ReceiptScanningEvent.ImageFromGoogleScanner(
                        imagePath
                    )
                )
            }
        } else {
            // Any other result, such as the user backing out of the scanner, is handled the same
            // way as tapping close.
            viewModel.onViewEvent(ReceiptScanningEvent.CloseButtonClicked)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loads OpenCV's native library in onCreate, before any content is set.
        System.loadLibrary("opencv_java4")

        setContentWithTopAppBar(
            topAppBar = {
                QuanolioTopAppBar(
                    title = L10n(R.string.scan_receipt),
                    backgroundColor = appBarBackground,
                    backButton = AppBarButtonConfig.Shown(
                        painter = Icons.Default.Close,
                        onClick = { viewModel.onViewEvent(ReceiptScanningEvent.CloseButtonClicked) }
                    )
                )
            },
            content = {
                ScreenContent(viewModel)
            }
        )
    }

    override fun onPause() {
        super.onPause()
        // Pause and resume are forwarded as events, so the view model can react to them.
        viewModel.onViewEvent(ReceiptScanningEvent.OnPause)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewEvent(ReceiptScanningEvent.OnResume)
    }

    @Composable
    private fun ScreenContent(model: ReceiptScannerViewModel) {
        // Collecting the StateFlow recomposes this screen each time uiState emits. A null state
        // falls to the empty branch, and nothing is drawn.
        ScreenContent(state = model.uiState.collectAsState().value)
        // Only closing and launching the Google scanner are handled; any other destination is
        // ignored here.
        observeNavigationEvents(model) { destinations ->
            when (destinations) {
                ReceiptScanningDestinations.CloseActivity -> finish()
                ReceiptScanningDestinations.GoogleScanner -> launchGoogleScanner()
                else -> Unit
            }
        }
        observeLoadingEvents(model)
        observeProgressStatusEvents(model)
    }

    private fun launchGoogleScanner() {
        // The extension on the launcher builds the scanner request and starts it; the outcome
        // comes back to googleScannerLauncher's callback.
        googleScannerLauncher.launchGoogleScanner(this)
    }

    @Composable
    private fun ScreenContent(state: ReceiptScanningState?) {
        when (state) {
            is ReceiptScanningState.CaptureImage -> {
                // The camera permission request is made while the capture state is being composed,
                // before the camera view is shown.
                checkPermissions()
                CaptureImage()
            }

            is ReceiptScanningState.PreviewImage -> PreviewImage(state.photo)
            is ReceiptScanningState.CropImage ->
                CropImage(Modifier, state.bitmap, state.cropPoints, state.absolutePath)

            else -> {}
        }
    }

    private fun checkPermissions() {
        // The same title and message serve both as the normal rationale and as the one shown after
        // a permanent denial.
        permissionsDelegate.startRequestingPermissions(
            listOf(
                Permission.Required(
                    android.Manifest.permission.CAMERA,
                    Permission.Rationale(
                        L10n(R.string.camera_permission_rationale_title),
                        L10n(R.string.camera_permission_rationale_message)
                    ),
                    deniedForeverRationale = Permission.Rationale(
                        L10n(R.string.camera_permission_rationale_title),
                        L10n(R.string.camera_permission_rationale_message)
                    )
                )
            )
        )
    }

    @Composable
    private fun CaptureImage() {
        // A tap shows the loading indicator at once. A saved file sends its URI as ImageCaptured,
        // and a failed capture hides the indicator again, so each tap is closed out by one of the
        // two callbacks.
        CameraCapture(
            onImageFile = { uri ->
                viewModel.onViewEvent(ReceiptScanningEvent.ImageCaptured(uri))
            }, onClick = {
                viewModel.onViewEvent(ReceiptScanningEvent.ShowLoading)
            }, onCaptureFailed = {
                viewModel.onViewEvent(ReceiptScanningEvent.HideLoading)
            },
            cameraController = cameraController
        )
    }

    @Composable
    private fun CropImage(
        modifier: Modifier,
        bitmap: Bitmap,
        cropPoints: Quad,
        absolutePath: String
    ) {
        // The modifier parameter is applied only to the image view; the column and buttons use a
        // plain Modifier.
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            ImageWithOverlay(modifier, bitmap, cropPoints)
            // The weighted spacer takes up the leftover height and pushes the button row to the
            // bottom.
            Spacer(modifier = Modifier.weight(1f))
            ButtonComponent(
                modifier = Modifier,
                headingText = {},
                leftButton = resources.getString(R.string.cancel) to
                        { viewModel.onViewEvent(ReceiptScanningEvent.CancelButtonClicked) },
                middleButton = "" to {
                    // Map the corners from preview coordinates back to the bitmap
                    val corners =
                        imageView.getCorners().mapPreviewToOriginalImageCoordinates(
                            imageView.imagePreviewBounds,
                            (imageView.imagePreviewBounds.height()
                                .div(bitmap.height))
                        )
                    // The view model gets the full bitmap together with corners in bitmap
                    // coordinates and the file path, so it can crop at full resolution.
                    viewModel.onViewEvent(
                        ReceiptScanningEvent.ImageCropped(
                            bitmap,
                            corners,
                            absolutePath
                        )
                    )
                },
                rightButton = L10n(R.string.try_again) to
                        { viewModel.onViewEvent(ReceiptScanningEvent.RetakeImageClicked) }
            )
        }
    }

    @Composable
    private fun ImageWithOverlay(
        modifier: Modifier,
        bitmap: Bitmap,
        cropPoints: Quad
    ) {
        // Compose runs the factory only when the AndroidView is first created, not on every
        // recomposition. The preview bounds must be set first, because both setImage and the
        // corner mapping read them.
        AndroidView(factory = {
            imageView.setImagePreviewBounds(
                bitmap,
                this@ReceiptScannerActivity.screenWidth,
                this@ReceiptScannerActivity.screenHeight
            )
            imageView.setImage(bitmap)
            val corners = cropPoints.mapOriginalToPreviewImageCoordinates(
                imageView.imagePreviewBounds, (imageView.imagePreviewBounds.height()
                    .div(bitmap.height)))
            imageView.setCropper(corners)
            viewModel.onViewEvent(ReceiptScanningEvent.HideLoading)
            frameLayout
        }, modifier = modifier)
    }

    @Composable
    private fun PreviewImage(bitmap: Bitmap) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(8.dp))
            // Fit scaling keeps the whole receipt visible, and the weight lets the image take
            // every row left above the buttons.
            Image(
                bitmap = bitmap.asImageBitmap(),
                contentDescription = "",
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                contentScale = ContentScale.Fit
            )
            // This event is sent during composition, so it goes out again on each recomposition of
            // the preview.
            viewModel.onViewEvent(ReceiptScanningEvent.HideLoading)
            ButtonComponent(
                modifier = Modifier,
                headingText = {},
                leftButton = L10n(R.string.cancel) to
                        { viewModel.onViewEvent(ReceiptScanningEvent.CancelButtonClicked) },
                middleButton = "" to {
                    // Submitting sends the bitmap as it is, without cropping.
                    viewModel.onViewEvent(
                        ReceiptScanningEvent.SubmitButtonClicked(
                            bitmap
                        )
                    )
                },
                rightButton = L10n(R.string.try_again) to
                        { viewModel.onViewEvent(ReceiptScanningEvent.RetakeImageClicked) }
            )
        }
    }

    /**
     * Draws an icon with its label to the right, both in the action colour; the label is also used
     * as the icon's content description.
     */
    @Composable
    fun ImageButton(
        modifier: Modifier = Modifier,
        @DrawableRes imageRes: Int,
        text: String,
    ) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Icon(
                modifier = Modifier
                    .padding(end = 8.dp)
                    .size(24.dp),
                painter = painterResource(imageRes),
                contentDescription = text,
                tint = mallColors.action
            )
            Text(
                text = text,
                color = mallColors.action
            )
        }
    }

    /**
     * Stacks an optional heading above a row of three buttons inside a vertically scrollable
     * column. Each button is a label paired with the click handler it runs.
     */
    @Composable
    private fun ButtonComponent(
        modifier: Modifier = Modifier,
        headingText: @Composable () -> Unit,
        leftButton: Pair<String, () -> Unit>,
        middleButton: Pair<String, () -> Unit>,
        rightButton: Pair<String, () -> Unit>
    ) {
        Box(modifier, contentAlignment = Alignment.TopStart) {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                headingText()
                ConstraintLayout(
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                ) {
                    // The left button is pinned to the start, the middle one is centred, and the
                    // right one is pinned to the end. All three are centred vertically, so the
                    // middle button stays centred whatever the side labels' widths are.
                    val (leftRef, middleRef, rightRef) = createRefs()
                    TextButton(
                        onClick = leftButton.second,
                        modifier = Modifier.constrainAs(leftRef) {
                            start.linkTo(parent.start)
                            centerVerticallyTo(parent)
                        }
                    ) {
                        Text(text = leftButton.first, color = mallColors.action)
                    }
                    // Only the middle action is a filled button; the side actions are text buttons
                    // in the action colour.
                    Button(
                        onClick = middleButton.second,
                        modifier = Modifier.constrainAs(middleRef) {
                            centerHorizontallyTo(parent)
                            centerVerticallyTo(parent)
                        }
                    ) {
                        Text(text = middleButton.first)
                    }
                    TextButton(
                        onClick = rightButton.second,
                        modifier = Modifier.constrainAs(rightRef) {
                            end.linkTo(parent.end)
                            centerVerticallyTo(parent)
                        }
                    ) {
                        Text(text = rightButton.first, color = mallColors.action)
                    }
                }

            }
        }
    }

    companion object {
        private const val SCANNER_IMAGE_URL_KEY = "scanner_image_url_key"
        /**
         * Builds the only intent this class reads. The URL travels in the extra that the view
         * model property turns into its Koin parameter.
         */
        fun newIntent(context: Context, imageUrl: String): Intent {
            val intent = Intent(context, ReceiptScannerActivity::class.java).apply {
                putExtra(SCANNER_IMAGE_URL_KEY, imageUrl)
                // Suppresses the transition animation when this activity is opened.
                addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            }
            return intent
        }
    }
}
