/*
 * configVoucher sets the icon and passes every right-hand value through setLine, which both writes
 * a line and decides whether it shows. The views come from voucher_view, which is inflated into
 * this layout.
 */
package it.quanolio.shopping.util.widgets.voucher

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import it.quanolio.shopping.R

/**
 * A voucher ticket: its type icon on the left; type, name and the optional time, location and
 * expiry lines on the right. Lines without a value are hidden.
 */
class VoucherView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Full is the only subtype, so the when in configVoucher has a single branch.
     */
    sealed class Config {
        data class Full(
            @DrawableRes val icon: Int,
            val rightConfig: RightConfig,
        ) : Config()
    }

    data class RightConfig(
        val type: String,
        val name: String,
        val time: String?,
        val location: String?,
        val expires: String?,
    )

    init {
        /**
         * The layout's views become children of this view, and that is why findViewById on this
         * finds them.
         */
        inflate(context, R.layout.voucher_view, this)
    }

    fun configVoucher(config: Config) {
        when (config) {
            is Config.Full -> {
                findViewById<ImageView>(R.id.voucher_icon).setImageResource(config.icon)
                with(config.rightConfig) {
                    setLine(R.id.voucher_type, type)
                    setLine(R.id.voucher_name, name)
                    setLine(R.id.voucher_time, time)
                    setLine(R.id.voucher_location, location)
                    setLine(R.id.voucher_expires, expires)
                }
            }
        }
    }

    /**
     * The text is set in every case, but null, empty and whitespace-only values hide the line. The
     * rule also applies to type and name, so a blank name hides that line too.
     */
    private fun setLine(id: Int, value: String?) {
        findViewById<TextView>(id).apply {
            text = value
            visibility = if (value.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }
}
