/*
 * Drives a receipt-scanning screen. Captured, cropped or externally scanned images become
 * grayscale previews held in a state flow. On submit, it runs text recognition, checks the length
 * of the recognized text, uploads the image with the extracted data and reports the outcome in a
 * process-status panel. The panel buttons feed events back into onViewEvent, so retry and close
 * follow the same event switch as the view. The last submitted bitmap is kept for resubmitting,
 * and leaving the screen is emitted as a destination event rather than done directly.
 */
package it.quanolio.shopping.ui.receipt

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import androidx.lifecycle.viewModelScope

import io.reactivex.Single

import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.api.errors.NetworkError
import it.quanolio.shopping.api.model.receipt.ReceiptResponse
import it.quanolio.shopping.repository.IGuestRepository
import it.quanolio.shopping.ui.dialogs.ILoadingErrorDialogDelegate
import it.quanolio.shopping.ui.dialogs.LoadingErrorDialogDelegate
import it.quanolio.shopping.ui.navigation.NavigationViewModel
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.CancelButtonClicked
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.CloseButtonClicked
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.HideLoading
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.ImageCaptured
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.ImageCropped
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.ImageFromGoogleScanner
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.OnPause
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.OnResume
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.RetakeImageClicked
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.ShowLoading
import it.quanolio.shopping.ui.receipt.ReceiptScanningEvent.SubmitButtonClicked
import it.quanolio.shopping.ui.receipt.tools.IImageCropper
import it.quanolio.shopping.ui.receipt.tools.ITextRecognition
import it.quanolio.shopping.ui.receipt.tools.toGrayscale
import it.quanolio.shopping.util.L10n
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum
import it.quanolio.shopping.util.events.AnalyticsEvent.TypeEnum
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.launchSafe
import it.quanolio.shopping.util.status.LottieAnimationData
import it.quanolio.shopping.util.status.ProcessStatusModel
import it.quanolio.shopping.util.status.StatusButtonData
import it.quanolio.shopping.util.status.StatusPanelData

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.rx2.await

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * A non-null imagePath makes the screen start in the preview state instead of the capture state.
 */
@Suppress("TooManyFunctions")
class ReceiptScannerViewModel(
    val imagePath: String?,
    val imageCropper: IImageCropper,
    val textRecognition: ITextRecognition,
    val consumerApi: ConsumerApi,
    val guestRepository: IGuestRepository,
    val eventLogger: IEventsLogger
) : NavigationViewModel<ReceiptScanningDestinations>(),
    ILoadingErrorDialogDelegate by LoadingErrorDialogDelegate(),
    IProcessStatusDelegate by ProcessStatusDelegate() {

    /**
     * True from when the loading panel is shown until an error or success panel replaces it; the
     * delayed longer-wait message checks it so it never overwrites a result.
     */
    private var isLoading: Boolean = false
    private val _uiState: MutableStateFlow<ReceiptScanningState>
    val uiState: StateFlow<ReceiptScanningState>
    /**
     * Set at the start of each submit so that the error panel's try-again button can resubmit the
     * same image; stays null until the first submit.
     */
    private var lastImageCaptured: Bitmap? = null

    // region Init

    init {
        // A path given at construction skips capture: the file is decoded and converted to
        // grayscale right away, on the thread that creates the view model.
        _uiState = when (imagePath) {
            null -> {
                MutableStateFlow(ReceiptScanningState.CaptureImage)
            }

            else -> {
                val bitmap = BitmapFactory.decodeFile(imagePath).toGrayscale()
                MutableStateFlow(ReceiptScanningState.PreviewImage(bitmap))
            }
        }
        uiState = _uiState.asStateFlow()
    }

    // endregion

    // region Logic

    private fun handleError(error: NetworkError) {
        // Scanner errors offer retake instead of resubmit, and validation errors offer neither,
        // leaving only close. Any other error gets a try-again that resubmits the last image.
        val isScannerError = error.custom is NetworkError.Custom.Scanner
        showErrorProcessStatus(
            networkError = error,
            showResubmitTryAgain = !isScannerError && error.custom !is NetworkError.Custom.Validation,
            showRetakeButton = isScannerError,
            isScannerError = isScannerError
        )
    }

    private fun navigateClose() {
        // The status panel is hidden before the close event is emitted.
        hideProcessStatus()
        emitNavigationEvent(ReceiptScanningDestinations.CloseActivity)
    }

    private fun sendData(data: ReceiptData, rawBitmap: Bitmap): Single<ReceiptResponse> {
        // The bitmap is written to a file with 80 passed as the quality; a null result makes this
        // throw and fails the submit.
        val file = requireNotNull(textRecognition.bitmapToFile(rawBitmap, 80))
        val reqFile = file.asRequestBody("image/*".toMediaType())
        // The image goes out as a multipart part named "image" with the file's own name, next to
        // the JSON form of the recognized data.
        val body =
            MultipartBody.Part.createFormData("image", file.name, reqFile)
        return consumerApi.receiptsPost(data.toJson(), body)
    }

    private fun showErrorProcessStatus(
        networkError: NetworkError,
        showResubmitTryAgain: Boolean,
        showRetakeButton: Boolean,
        isScannerError: Boolean = false
    ) {
        isLoading = false

        // Scanner errors use the announcement animation, and every other error uses the failure
        // animation.
        val animationData = if (isScannerError) {
            LottieAnimationData(R.raw.announcement)
        } else {
            LottieAnimationData(R.raw.check_in_fail)
        }

        showProcessStatus(
            model = ProcessStatusModel(
                panelData = StatusPanelData(
                    lottieAnimationData = animationData,
                    title = networkError.title,
                    description = networkError.message,
                    fieldsChecklist = (networkError.custom as? NetworkError.Custom.Scanner)?.fields
                ),
                buttonData = listOfNotNull(
                    if (showRetakeButton || showResubmitTryAgain) {
                        // At most one try-again button is added. It resubmits when resubmit is
                        // allowed and otherwise opens the scanner for a retake; the close button
                        // is always present.
                        StatusButtonData(
                            text = L10n(R.string.try_again),
                            clickAction = {
                                if (showResubmitTryAgain) {
                                    // If no image has been submitted yet, try-again does nothing.
                                    lastImageCaptured?.let { bitmap ->
                                        onViewEvent(SubmitButtonClicked(bitmap))
                                    }
                                } else {
                                    onViewEvent(RetakeImageClicked)
                                }
                            }
                        )
                    } else {
                        null
                    },
                    StatusButtonData(
                        text = L10n(R.string.close),
                        clickAction = { onViewEvent(CloseButtonClicked) }
                    )
                ),
                shakeAndVibrateOnShow = true
            )
        )
    }

    private fun showLoadingProcessStatus() {
        isLoading = true

        val animationData = LottieAnimationData(R.raw.spinner, true, R.color.state)
        showProcessStatus(
            model = ProcessStatusModel(
                panelData = StatusPanelData(
                    lottieAnimationData = animationData,
                    title = L10n(R.string.please_wait)
                )
            )
        )

        // Tell the user when processing takes longer than expected
        viewModelScope.launchSafe {
            // The coroutine is not cancelled when a result arrives, so after ten seconds only the
            // isLoading flag stops it from replacing an error or success panel with the
            // longer-wait title.
            delay(10_000L)
            if (isLoading) {
                showProcessStatus(
                    model = ProcessStatusModel(
                        panelData = StatusPanelData(
                            lottieAnimationData = animationData,
                            title = L10n(R.string.taking_longer_check_in)
                        )
                    )
                )
            }
        }
    }

    private fun showSuccessProcessStatus(
        title: String,
        message: String,
        status: ReceiptResponse.Status?
    ) {
        isLoading = false
        // Only a SUCCESS status gets the celebration animation; any other status, or null, falls
        // back to the announcement animation.
        val animationData = when (status) {
            ReceiptResponse.Status.SUCCESS -> LottieAnimationData(R.raw.point_celebration)
            else -> LottieAnimationData(R.raw.announcement)
        }
        showProcessStatus(
            model = ProcessStatusModel(
                panelData = StatusPanelData(
                    lottieAnimationData = animationData,
                    title = title,
                    description = message
                ),
                buttonData = listOf(
                    StatusButtonData(
                        text = L10n(R.string.close),
                        clickAction = { onViewEvent(CloseButtonClicked) }
                    )
                ),
                shakeAndVibrateOnShow = false,
                playSound = true
            )
        )
    }

    // endregion

    fun onViewEvent(event: ReceiptScanningEvent) {
        when (event) {
            is ImageCaptured -> {
                // The cropper decides whether corner adjustment is shown. If it is, the state
                // carries the default crop points and the file path, so that ImageCropped can crop
                // the same file later.
                if (imageCropper.showCropScreen(event.file)) {
                    val (image, cropPoints) = imageCropper.getDefaultCropPoints(event.file)
                    _uiState.value = ReceiptScanningState.CropImage(
                        image,
                        cropPoints,
                        event.file.absolutePath
                    )
                } else {
                    val image = imageCropper.crop(event.file).toGrayscale()
                    _uiState.value = ReceiptScanningState.PreviewImage(image)
                }
            }

            is ImageCropped -> {
                // The path and corners come back from the view after it showed the CropImage
                // state.
                val image = imageCropper.crop(event.absolutePath, event.corners).toGrayscale()
                _uiState.value = ReceiptScanningState.PreviewImage(image)
            }

            CloseButtonClicked -> {
                navigateClose()
            }

            // Unlike close, cancel also logs a cancel event after navigating.
            CancelButtonClicked -> {
                navigateClose()
                eventLogger.logSimpleEvent(TypeEnum.CANCEL_RECEIPT)
            }

            // Retake goes through the GoogleScanner destination and leaves the UI state as it is.
            RetakeImageClicked -> {
                hideProcessStatus()
                eventLogger.logSimpleEvent(TypeEnum.RETAKE_RECEIPT)
                emitNavigationEvent(ReceiptScanningDestinations.GoogleScanner)
            }

            // These use the loading-dialog delegate, not the process-status panel used during
            // submit.
            ShowLoading -> {
                showLoading()
            }

            HideLoading -> {
                dismissLoading()
            }

            is SubmitButtonClicked -> {
                // The loading panel is shown before the coroutine starts, so it appears at once;
                // failures in recognition or upload are passed to handleError.
                showLoadingProcessStatus()
                viewModelScope.launchSafe(onErrorHandler = ::handleError) {
                    lastImageCaptured = event.image
                    val data = textRecognition.handleOCR(event.image)
                    if (validate(data)) {
                        // validate returns true only for non-null data, so the !! cannot throw
                        // here.
                        val response = sendData(data!!, event.image).await()
                        // The guest from the response is stored locally before the success panel
                        // is shown.
                        guestRepository.setLocalGuest(response.guest)
                        showSuccessProcessStatus(
                            response.title,
                            response.message,
                            response.status
                        )
                    } else {
                        // Short or missing text is reported as an unclear receipt with only retake
                        // and close, and the API is never called.
                        showErrorProcessStatus(
                            networkError = NetworkError(
                                message = L10n(R.string.unclear_info_on_receipt)
                            ),
                            showResubmitTryAgain = false,
                            showRetakeButton = true
                        )
                        eventLogger.logSimpleEvent(TypeEnum.SCANNED_UNCLEAR_RECEIPT)
                    }
                }
            }

            OnResume -> eventLogger.logScreenStarted(ScreenEnum.RECEIPT_SCANNER)

            OnPause -> eventLogger.logScreenStopped(ScreenEnum.RECEIPT_SCANNER)

            is ImageFromGoogleScanner -> {
                // Same decoding and grayscale step as a construction with an image path.
                val bitmap = BitmapFactory.decodeFile(event.imagePath).toGrayscale()
                _uiState.value = ReceiptScanningState.PreviewImage(bitmap)
            }
        }
    }

    fun validate(data: ReceiptData?): Boolean {
        // Needs more than 50 characters of recognized text: 50 fails, 51 passes, and null data or
        // null text fails.
        return data?.text?.length?.let { it > 50 } ?: false
    }
}
