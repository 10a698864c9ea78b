/*
 * Shows process statuses one at a time in a dialog: each status slides in from the bottom and
 * later slides out, with an optional Lottie animation, a checklist, action buttons, a sound, and a
 * shake with vibration. Callers pass models to show(). While a run is active, later models wait in
 * statesQueue. When a status finishes sliding in, a delayed check hides it only if another status
 * is waiting. When the hide animation ends, the next queued status is shown; if none is queued,
 * the panel and dimming overlay are hidden and the subject emits false.
 */
package it.quanolio.shopping.util.status

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.DialogFragment
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.play
import it.quanolio.shopping.ui.composables.theme.QuanolioTheme
import it.quanolio.shopping.util.dpToPx
import it.quanolio.shopping.util.setTextAndShowIfNotBlank
import it.quanolio.shopping.util.widgets.DimmingView
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.UIUtils
import java.util.LinkedList

class ProcessStatusFragment : DialogFragment(R.layout.fragment_process_status) {

    companion object {
        const val VIBRATION_DURATION = 200L
        const val SHOW_DURATION_MS = 300L
        const val HIDE_DURATION_MS = 300L

        /**
         * The dimming overlay fades to 70 percent opacity over 200 ms, and fades out over the same
         * time.
         */
        const val DIMMED_OVERLAY_ANIM_MS = 200L
        const val DIMMED_OVERLAY_ALPHA = .7f
    }

    /**
     * The view lookups call requireView(), so they throw if used before the view is created; each
     * access finds the view in the current layout.
     */
    private val dimmingOverlay: DimmingView get() = requireView().findViewById(R.id.dimming_overlay)
    private val lottieView: LottieAnimationView get() = requireView().findViewById(R.id.animations_holder)
    private val contentHolder: LinearLayout get() = requireView().findViewById(R.id.content_holder)
    private val statusHolder: View get() = requireView().findViewById(R.id.status_holder)
    private val statusTitle: TextView get() = requireView().findViewById(R.id.status_title)
    private val statusDescription: TextView get() = requireView().findViewById(R.id.status_description)
    private val fieldsChecklist: ComposeView get() = requireView().findViewById(R.id.fields_checklist)
    /**
     * Tracks the buttons added to contentHolder, so they can be removed before the next status
     * fills the panel.
     */
    private val actionButtons = mutableListOf<TextView>()
    private var isDimmingOverlayEnabled = true
    /**
     * This is read only in initDimmedOverlay, so setDisableOnClick has an effect only when called
     * before onViewCreated.
     */
    private var isDisableOnClickEnabled = false

    /**
     * First-in, first-out list of statuses waiting while another is on screen; the hide listener
     * polls it.
     */
    private val statesQueue = LinkedList<ProcessStatusModel>()
    /**
     * Starts as false, and gives its latest value to each new subscriber.
     */
    private val showingStatusSubject = BehaviorSubject.createDefault(false)
    private val showingStatusObservable: Observable<Boolean> = showingStatusSubject

    /**
     * Set to true when the first show animation of a run starts. It returns to false only when a
     * status's minimum show time ends with the queue empty. While it is true, show() enqueues
     * instead of showing.
     */
    private var queueIsActive = false
    /**
     * hideStatus sets this to null, so the show listener's vibration, sound and minimum-time
     * lookups see null after a hide.
     */
    private var currentlyShownStatus: ProcessStatusModel? = null

    /**
     * Loaded lazily on first use, because it needs the context. fillAfter keeps contentHolder at
     * the animation's end position, so it stays on or off screen.
     */
    private val showAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom).apply {
            fillAfter = true
            interpolator = DecelerateInterpolator()
            duration = SHOW_DURATION_MS
        }
    }
    private val hideAnimation: Animation by lazy {
        AnimationUtils.loadAnimation(context, R.anim.slide_out_to_bottom).apply {
            fillAfter = true
            interpolator = AnticipateInterpolator()
            duration = HIDE_DURATION_MS
        }
    }

    /**
     * Attaching the listeners here means show() can't be used before the view exists; requireView
     * would throw.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initDimmedOverlay()
        setupAnimationsListeners()
    }

    private fun clearActionButtons() {
        actionButtons.forEach { contentHolder.removeView(it) }
        actionButtons.clear()
    }

    /**
     * Emptying the queue first makes the hide listener's poll return null, so the hide ends with
     * handleLastStateHidden.
     */
    private fun clearQueueAndHideStatus() {
        statesQueue.clear()
        hideStatus()
    }

    private fun createActionButton(text: String): TextView = TextView(this.context).apply {
        // The -2 is WRAP_CONTENT height. The 8 top margin is raw pixels, while the padding below
        // is converted from 16 dp.
        val lParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, -2)
        lParams.gravity = Gravity.CENTER
        lParams.setMargins(0, 8, 0, 0)
        layoutParams = lParams
        gravity = Gravity.CENTER

        background = ContextCompat.getDrawable(context, R.drawable.modal_check_in_state_shape)
        DrawableCompat.setTint(background, resources.getColor(R.color.light20))

        setPadding(0, dpToPx(context, 16).toInt(), 0, dpToPx(context, 16).toInt())

        setTextColor(resources.getColor(R.color.action))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTypeface(typeface, Typeface.BOLD)
        this.text = text
    }

    /**
     * Only the tapped button stops taking clicks. It stays that way until setupActionButton
     * removes it for the next status.
     */
    private fun disableActionButton(button: TextView) {
        button.isClickable = false
        button.isFocusable = false
    }

    private fun enableActionButton() {
        actionButtons.forEach {
            it.isClickable = true
            it.isFocusable = true
        }
    }

    private fun fillStatusView(status: ProcessStatusModel) {
        setupContent(status.panelData)
        setupActionButton(status.buttonData)
    }

    /**
     * Runs when the last status has slid out. It makes contentHolder invisible rather than gone.
     */
    private fun handleLastStateHidden() {
        showingStatusSubject.onNext(false)
        hideDimmedOverlay()
        contentHolder.visibility = View.INVISIBLE
    }

    private fun hideDimmedOverlay() {
        if (isDimmingOverlayEnabled) {
            dimmingOverlay.hideDimming(
                duration = DIMMED_OVERLAY_ANIM_MS,
                hiddenVisibility = View.INVISIBLE
            )
        }
    }

    private fun initDimmedOverlay() {
        if (!isDimmingOverlayEnabled) {
            dimmingOverlay.visibility = View.GONE
        }
        if (isDisableOnClickEnabled) {
            dimmingOverlay.setOnClickListener {
                hideStatus()
            }
        }
    }

    /**
     * When shouldLoop is false, the repeat count is 0, so the animation plays once.
     */
    private fun playLottieAnimation(lottieAnimationData: LottieAnimationData) = with(lottieView) {
        setAnimation(lottieAnimationData.lottieAnimRes)
        repeatCount = if (lottieAnimationData.shouldLoop) LottieDrawable.INFINITE else 0

        lottieAnimationData.tintColor?.let { UIUtils.tintLottieAnimation(this, it) }

        playAnimation()
    }

    /**
     * Buttons are rebuilt for every status. A tap disables the button, drops any queued statuses
     * and starts the hide, and only then runs clickAction.
     */
    private fun setupActionButton(buttonsData: List<StatusButtonData>) {
        clearActionButtons()

        buttonsData.map { statusButtonData ->
            createActionButton(statusButtonData.text).apply {
                setOnClickListener {
                    disableActionButton(this)
                    clearQueueAndHideStatus()
                    statusButtonData.clickAction?.invoke()
                }
            }
        }.forEach { actionButton ->
            actionButtons.add(actionButton)
            contentHolder.addView(actionButton)
        }
    }

    private fun setupAnimationsListeners() {
        setShowAnimationListener()
        setHideAnimationListener()
    }

    private fun setupContent(panelData: StatusPanelData) {
        statusTitle.setTextAndShowIfNotBlank(panelData.title)
        statusDescription.setTextAndShowIfNotBlank(panelData.description)
        panelData.fieldsChecklist?.let { checklist ->
            fieldsChecklist.setContent {
                QuanolioTheme {
                    FieldChecklist(checklist)
                }
            }
        }
        // Without animation data, the view is hidden and any running animation is cancelled, so a
        // looping animation from the previous status stops.
        panelData.lottieAnimationData?.let {
            lottieView.show()
            playLottieAnimation(it)
        } ?: run {
            lottieView.gone()
            lottieView.cancelAnimation()
        }
    }

    private fun showDimmedOverlay() {
        if (isDimmingOverlayEnabled) {
            dimmingOverlay.showDimming(
                duration = DIMMED_OVERLAY_ANIM_MS,
                alpha = DIMMED_OVERLAY_ALPHA
            )
        }
    }

    /**
     * The current status is set before the panel is filled and animated, so the animation
     * listeners read this model.
     */
    private fun showStatus(status: ProcessStatusModel) {
        this.currentlyShownStatus = status
        fillStatusView(status)
        contentHolder.startAnimation(showAnimation)
    }

    private fun vibratePhone() {
        // The safe cast gives null if the service is missing or isn't a Vibrator, and then nothing
        // vibrates.
        val vibrator = context?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator

        // API 26 and later use a VibrationEffect at the default amplitude; older versions use the
        // duration-only call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator?.run {
                vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION, VibrationEffect.DEFAULT_AMPLITUDE))
            }
        } else {
            vibrator?.run {
                @Suppress("DEPRECATION")
                vibrate(VIBRATION_DURATION)
            }
        }
    }

    /**
     * Callers can use this even while statuses are queued; the hide listener then shows the next
     * one.
     */
    fun hideStatus() {
        currentlyShownStatus = null
        contentHolder.startAnimation(hideAnimation)
    }

    /**
     * Example: show(A) while idle calls showStatus(A), and A's animation start sets queueIsActive.
     * show(B) during A enqueues B. After A's minimum time, B is waiting, so A hides and B slides
     * in. After B's minimum time the queue is empty, so queueIsActive turns false and B stays
     * until hideStatus.
     */
    fun show(status: ProcessStatusModel) {
        if (queueIsActive) {
            statesQueue.add(status)
        } else {
            showStatus(status)
        }
    }

    /**
     * No sound plays when the strategy has no earnPoints sound or the fragment has no context.
     */
    private fun playSound() {
        AppStrategiesFactory.getInstance().soundStrategy.earnPoints?.let {
            context?.let(it::play)
        }
    }

    private fun setHideAnimationListener() {
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                /* Override unused, not implemented */
            }

            override fun onAnimationEnd(animation: Animation?) {
                // poll returns null on an empty queue, and that selects the final hide handling.
                statesQueue.poll()?.run { showStatus(this) } ?: run { handleLastStateHidden() }
            }

            override fun onAnimationStart(animation: Animation?) {
                /* Override unused, not implemented */
            }
        })
    }

    private fun setShowAnimationListener() {
        showAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
                /* Override unused, not implemented */
            }

            override fun onAnimationEnd(animation: Animation?) {
                enableActionButton()
                // The shake animation is loaded again every time and runs on statusHolder, not on
                // contentHolder.
                if (currentlyShownStatus?.shakeAndVibrateOnShow == true) {
                    vibratePhone()
                    statusHolder.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.shake
                        )
                    )
                }

                // Example: a minimumShowTimeInMillis of 2000 means the queue check runs 2 s after
                // the slide-in ends. If the view is already null, nothing is posted and
                // queueIsActive stays true.
                val minimumShowTimeDelay = currentlyShownStatus?.minimumShowTimeInMillis ?: 0L
                view?.postDelayed({
                    if (statesQueue.size > 0) {
                        hideStatus()
                    } else {
                        queueIsActive = false
                    }
                }, minimumShowTimeDelay)
            }

            override fun onAnimationStart(animation: Animation?) {
                // Only the first status of a run emits true, makes the panel visible and dims the
                // background. Statuses shown from the queue skip this.
                if (!queueIsActive) {
                    showingStatusSubject.onNext(true)
                    contentHolder.visibility = View.VISIBLE
                    queueIsActive = true
                    showDimmedOverlay()
                }

                if (currentlyShownStatus?.playSound == true) {
                    playSound()
                }
            }
        })
    }

    /**
     * Called after onViewCreated, this stops only the later fade in and fade out of the overlay.
     * Called before, it also sets the overlay to GONE.
     */
    fun disableDimmedOverlay() {
        isDimmingOverlayEnabled = false
    }

    /**
     * This replaces the hide listener from setupAnimationsListeners, so hide ends no longer show
     * queued statuses or run handleLastStateHidden. If called before onViewCreated, that setup
     * overwrites this listener instead.
     */
    fun doAfterExitAnimation(afterAnimation: () -> Unit) {
        hideAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
                /* Override unused, not implemented */
            }

            override fun onAnimationEnd(animation: Animation?) {
                afterAnimation()
            }

            override fun onAnimationRepeat(animation: Animation?) {
                /* Override unused, not implemented */
            }
        })
    }

    fun getShowingStatusObservable(): Observable<Boolean> = showingStatusObservable

    override fun getTheme(): Int {
        return R.style.DialogTheme
    }

    /**
     * Must be called before onViewCreated; after that, a tap on the overlay won't call hideStatus.
     */
    fun setDisableOnClick() {
        isDisableOnClickEnabled = true
    }
}
