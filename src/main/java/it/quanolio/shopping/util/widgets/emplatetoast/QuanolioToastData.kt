/*
 * Holds the display settings for one custom toast, each with a default, and filled in only through
 * the nested builder. The builder keeps nullable fields in which null means "not set". build
 * copies just the set fields onto a fresh QuanolioToastData, so unset options keep the defaults
 * below. Setters return the builder for chaining, and a later call overwrites an earlier one.
 */
package it.quanolio.shopping.util.widgets.emplatetoast

import android.content.Context
import android.text.SpannableString
import android.view.View

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import it.quanolio.shopping.R

class QuanolioToastData {
    /**
     * Title and message stay empty unless the builder receives a non-null value for them.
     */
    internal var title: SpannableString = SpannableString.valueOf("")
        private set
    internal var message: SpannableString = SpannableString.valueOf("")
        private set
    internal var loading: Boolean = false
        private set

    /**
     * Stays 0 when setIcon is never called on the builder.
     */
    @get:DrawableRes
    internal var drawableRes: Int = 0
        private set

    /**
     * Default duration used when neither setDisplayTime nor makeInfinite is called; makeInfinite
     * replaces it with Int.MAX_VALUE.
     */
    internal var displayTime = 2000
        private set

    @get:ColorRes
    internal var backgroundColorRes: Int = R.color.action
        private set

    internal var cancelable: Boolean = true
        private set

    /**
     * Stays an empty list unless the builder was given buttons; build assigns the builder's own
     * list, not a copy.
     */
    internal var toastButtonData: List<QuanolioToastButtonData?> = mutableListOf()
        private set

    class ToastDataBuilder {
        private var mText: SpannableString? = null
        private var title: SpannableString? = null
        private var mDisplayTime: Int? = null
        /**
         * Only read by setDisplayTime to reject a duration after makeInfinite; build never copies
         * it.
         */
        private var mInfiniteToast: Boolean = false
        private var mCancelable: Boolean? = null
        private var mToastButtonData: List<QuanolioToastButtonData?>? = null

        @DrawableRes
        private var mDrawable: Int? = null
        private var mLoading: Boolean = false

        @ColorRes
        private var mBackgroundColor: Int? = null

        fun setMessage(message: SpannableString?) = apply {
            if (message !== null) {
                mText = message
            }
        }

        /**
         * Ignores a null context and an empty resolved string, leaving any earlier message in
         * place.
         */
        fun setMessage(context: Context?, @StringRes messageId: Int) = apply {
            val messageString = context?.getString(messageId)
            if (!messageString.isNullOrEmpty())
                mText = SpannableString.valueOf(messageString)
        }

        fun setMessage(message: String?) = apply {
            if (message !== null) {
                mText = SpannableString.valueOf(message)
            }
        }

        fun setTitle(title: String?) = apply {
            if (title !== null) {
                this.title = SpannableString.valueOf(title)
            }
        }

        /**
         * Calling setDisplayTime afterwards throws, but calling makeInfinite after setDisplayTime
         * simply overwrites the duration.
         */
        fun makeInfinite() = apply {
            mInfiniteToast = true
            mDisplayTime = Int.MAX_VALUE
        }

        fun setIcon(@DrawableRes drawable: Int) = apply {
            mDrawable = drawable
        }

        fun setLoading(loading: Boolean) = apply {
            this.mLoading = loading
        }

        fun setCancelable(cancelable: Boolean) = apply {
            this.mCancelable = cancelable
        }

        fun setDisplayTime(duration: Int) = apply {
            // Example: 999 throws and 1000 is kept; the infinite check comes first, so even a
            // valid duration throws once makeInfinite has run.
            if (mInfiniteToast) {
                throw IllegalArgumentException("Cant set displayTime, when toast is Infinite")
            } else if (duration < 1000) {
                throw IllegalArgumentException("Duration time must be set to at least 1000ms")
            } else {
                mDisplayTime = duration
            }
        }

        fun setLeftBackgroundColor(@ColorRes background: Int) = apply {
            this.mBackgroundColor = background
        }

        fun setToastButtons(toastButtonData: List<QuanolioToastButtonData?>) = apply {
            // toMutableList copies the caller's list, so addToastButton can append later without
            // changing the list the caller passed.
            this.mToastButtonData = toastButtonData.toMutableList()
        }

        fun addToastButton(@StringRes text: Int, onClickListener: View.OnClickListener) = apply {
            val newToastButton = QuanolioToastButtonData(text, onClickListener)

            // The cast below holds because mToastButtonData is only ever set from toMutableList or
            // mutableListOf; buttons keep the order in which they were added.
            if (mToastButtonData !== null) {
                (mToastButtonData as MutableList<QuanolioToastButtonData?>).add(newToastButton)
            } else {
                mToastButtonData = mutableListOf(newToastButton)
            }
        }

        /**
         * Each null builder field is skipped so the default survives; loading is always copied
         * because its builder field is never null.
         */
        fun build(): QuanolioToastData {
            val toastData = QuanolioToastData()

            mText?.let { toastData.message = it }
            title?.let { toastData.title = it }
            mDrawable?.let { toastData.drawableRes = it }
            toastData.loading = mLoading
            mDisplayTime?.let { toastData.displayTime = it }
            mBackgroundColor?.let { toastData.backgroundColorRes = it }
            mCancelable?.let { toastData.cancelable = it }
            mToastButtonData?.let { toastData.toastButtonData = it }

            return toastData
        }
    }
}
