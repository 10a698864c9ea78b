/*
 * Koin module that registers the receipt scanner and receipt status view models, plus factories
 * for the document detector, image cropper and text recognition helpers.
 */
@file:JvmName("ReceiptScannerModuleKt")

package it.quanolio.shopping.ui.receipt

import it.quanolio.shopping.ui.receipt.status.ReceiptStatusViewModel
import it.quanolio.shopping.ui.receipt.tools.IImageCropper
import it.quanolio.shopping.ui.receipt.tools.ITextRecognition
import it.quanolio.shopping.ui.receipt.tools.ImageCropper
import it.quanolio.shopping.ui.receipt.tools.TextRecognition
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val receiptScannerModule = module {
    // The caller must supply this String as a parameter when requesting the view model; the other
    // five constructor arguments are resolved from the container by type.
    viewModel { (private: String) ->
        ReceiptScannerViewModel(
            private,
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }
    viewModel { ReceiptStatusViewModel(get(), get()) }
    // Factory registrations build a fresh instance on each request instead of sharing one.
    factory { com.websitebeaver.documentscanner.DocumentDetector() }
    factory<IImageCropper> { ImageCropper(get()) }
    factory<ITextRecognition> { TextRecognition() }
}
