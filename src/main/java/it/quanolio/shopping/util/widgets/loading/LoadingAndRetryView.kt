package it.quanolio.shopping.util.widgets.loading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R

/**
 * Placeholder for content that loads: a spinner while loading, an error message with a try-again
 * button on failure, nothing once the content is shown.
 */
class LoadingAndRetryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private val tryAgainClicks = PublishSubject.create<Unit>()

    /**
     * One item per tap on the try-again button.
     */
    val tryAgainClickEvents: Observable<Unit> = tryAgainClicks.hide()

    private val progress: View
    private val errorGroup: View

    init {
        inflate(context, R.layout.loading_and_retry_view, this)
        progress = findViewById(R.id.loading_retry_progress)
        errorGroup = findViewById(R.id.loading_retry_error)
        findViewById<View>(R.id.loading_retry_button).setOnClickListener { tryAgainClicks.onNext(Unit) }
    }

    fun showLoadingState() {
        visibility = View.VISIBLE
        progress.visibility = View.VISIBLE
        errorGroup.visibility = View.GONE
    }

    fun showErrorState() {
        visibility = View.VISIBLE
        progress.visibility = View.GONE
        errorGroup.visibility = View.VISIBLE
    }

    fun hide() {
        visibility = View.GONE
    }
}
