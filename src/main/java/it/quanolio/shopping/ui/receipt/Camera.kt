/*
 * Shows a full-size camera preview bound to a LifecycleCameraController, with a round shutter
 * button at the bottom center that saves a photo to a temporary file. CameraCapture holds a
 * remembered capturing flag, so overlapping taps are dropped, and launches takePicture in a
 * composition-scoped coroutine. takePicture turns CameraX's saved/error callbacks into a suspend
 * result. The caller gets either the File through onImageFile or a call to onCaptureFailed.
 * CameraPreview binds the shared controller to the lifecycle owner and attaches it to a
 * PreviewView.
 */
package it.quanolio.shopping.ui.receipt

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.view.CameraController
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import it.quanolio.shopping.ui.composables.theme.mallColors
import java.io.File
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@Composable
fun CameraCapture(
    modifier: Modifier = Modifier,
    onImageFile: (file: File) -> Unit = { _ -> },
    onClick: () -> Unit = {},
    onCaptureFailed: () -> Unit = {},
    cameraController: LifecycleCameraController
) {
    val context = LocalContext.current
    Box(modifier = modifier) {
        val lifecycleOwner = LocalLifecycleOwner.current
        val coroutineScope = rememberCoroutineScope()
        // Remembered across recompositions. It is set before the coroutine starts and cleared in
        // finally, so the button is enabled again after a success, a failure or a cancellation.
        val capturing = remember { mutableStateOf(false) }
        Box() {
            CameraPreview(
                modifier = Modifier.fillMaxSize(),
                cameraController = cameraController,
                lifecycleOwner = lifecycleOwner
            )
            ShutterButton(
                modifier = Modifier
                    .wrapContentSize()
                    .padding(16.dp)
                    .align(alignment = Alignment.BottomCenter),
                onClick = {
                    if (capturing.value) return@ShutterButton
                    capturing.value = true
                    onClick()
                    coroutineScope.launch {
                        // If takePicture throws, the exception is caught here and onCaptureFailed
                        // is called instead of onImageFile for that tap.
                        val file = try {
                            takePicture(cameraController, context.getExecutor())
                        } catch (e: CancellationException) {
                            // Rethrowing cancellation means that leaving composition cancels the
                            // coroutine silently, so neither onImageFile nor onCaptureFailed runs;
                            // finally still resets capturing.
                            throw e
                        } catch (e: Exception) {
                            null
                        } finally {
                            capturing.value = false
                        }
                        // Runs after capturing has been cleared, so another tap is already
                        // accepted while onImageFile or onCaptureFailed executes.
                        if (file != null) onImageFile(file) else onCaptureFailed()
                    }
                }
            )
        }
    }
}

@Composable
fun CameraPreview(
    modifier: Modifier = Modifier,
    scaleType: PreviewView.ScaleType = PreviewView.ScaleType.FILL_CENTER,
    cameraController: LifecycleCameraController,
    lifecycleOwner: LifecycleOwner
) {

    // The factory runs once when the view is created, so binding and setController happen then and
    // are not repeated on recomposition with a different controller or owner.
    AndroidView(
        factory = { context ->
            val previewView = createPreviewView(context, scaleType)
            val frameLayout = FrameLayout(context).apply {
                // A value of -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the container fills its
                // parent in both directions.
                layoutParams = ViewGroup.LayoutParams(-1, -1)
            }
            val preview = Preview.Builder().build().also {
                it.setSurfaceProvider(previewView.surfaceProvider)
            }
            // bind to lifecycle:
            cameraController.bindToLifecycle(lifecycleOwner)
            previewView.setController(cameraController)
            frameLayout.addView(previewView)
            frameLayout
        },
        modifier = modifier
    )

}

@Composable
fun ShutterButton(modifier: Modifier, onClick: () -> Unit) {
    // A tap while a capture runs is ignored by CameraCapture's remembered capturing state.
    FloatingActionButton(
        onClick = onClick,
        modifier = modifier,
        backgroundColor = mallColors.action,
        content = {}
    )
}

/**
 * Gives the preview MATCH_PARENT in both dimensions so it fills the FrameLayout; the scale type
 * decides cropping or letterboxing.
 */
private fun createPreviewView(context: Context, type: PreviewView.ScaleType): PreviewView {
    return PreviewView(context).apply {
        scaleType = type
        layoutParams = ViewGroup.LayoutParams(-1, -1)
    }
}

suspend fun takePicture(
    controller: CameraController,
    executor: Executor
): File {
    // Creating the file touches disk, so it runs on the IO dispatcher. A failure is logged here
    // and rethrown to the caller of takePicture.
    val photoFile = withContext(Dispatchers.IO) {
        runCatching {
            File.createTempFile("image", "jpg")
        }.getOrElse {
            Timber.e(it, "Failed to create temporary file")
            throw it
        }
    }
    // suspendCoroutine waits until CameraX invokes exactly one of the two callbacks on the given
    // executor. The wait itself does not react to cancellation, so a cancelled caller resumes only
    // after the capture finishes.
    return suspendCoroutine { continuation ->
        controller.takePicture(
            ImageCapture.OutputFileOptions.Builder(photoFile).build(),
            executor,
            object : ImageCapture.OnImageSavedCallback {
                override fun onError(ex: ImageCaptureException) {
                    Timber.e(ex, "Image capture failed")
                    // The exception surfaces from takePicture, and CameraCapture's generic catch
                    // turns it into onCaptureFailed.
                    continuation.resumeWithException(ex)
                }

                override fun onImageSaved(output: ImageCapture.OutputFileResults) {
                    // Resumes with the same file passed to OutputFileOptions, which now holds the
                    // saved image.
                    continuation.resume(photoFile)
                }
            }
        )
    }
}

/**
 * With the main executor, CameraX delivers the OnImageSavedCallback methods on the main thread.
 */
fun Context.getExecutor(): Executor = ContextCompat.getMainExecutor(this)
