/*
 * Events that a profile screen sends when the email or a demographics field changes value, or
 * gains or loses focus.
 */
package it.quanolio.shopping.ui.demographics

import it.quanolio.shopping.ui.common.event.UiEvent

internal sealed class ProfileUiEvent : UiEvent {
    internal sealed class ValueChange(
        open val value: String,
    ) : ProfileUiEvent() {
        data class Email(
            override val value: String,
        ) : ValueChange(value)

        /**
         * The key tells demographics fields apart; email events carry no key.
         */
        data class Demographics(val key: String, override val value: String) : ValueChange(value)
    }

    /**
     * Focus events carry the field's current value alongside the focus flag.
     */
    internal sealed class FocusChange(
        open val hasFocus: Boolean,
        open val value: String,
    ) : ProfileUiEvent() {
        data class Email(override val hasFocus: Boolean, override val value: String) :
            FocusChange(hasFocus, value)

        data class Demographics(
            val key: String,
            override val hasFocus: Boolean,
            override val value: String,
        ) :
            FocusChange(hasFocus, value)
    }
}
