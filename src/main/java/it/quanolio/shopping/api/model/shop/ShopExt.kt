package it.quanolio.shopping.api.model.shop

import android.text.Spannable
import android.text.SpannableString
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.util.open_hours.IOpenHoursFormatter
import sb.a_2

/**
 * JSON hours take precedence; if formatting throws, the result is null and hoursPlain is not used
 * as a fallback.
 */
fun Shop.getHoursAlert(): String? = if (hoursJson != null) {
    try {
        val formatter = (object : a_2 {
            // A fresh holder object is built on each call, so the formatter is looked up on every
            // invocation.
            val formatter: IOpenHoursFormatter by lazy(hc.b_2.b()) {
                // Risolve dallo scope del componente, altrimenti dallo scope radice
                (if (this is sb.b_2) a() else getKoin().e().c())
                    .g<IOpenHoursFormatter>(IOpenHoursFormatter::class, null, null)
            }
        }).formatter
        formatter.formatOpeningHours(hoursJson)
    } catch (error: Exception) {
        null
    }
} else {
    hoursPlain
}

/**
 * JSON gives today's hours, or null if formatting throws; with only plain hours the label is the
 * show_hours string; with neither, null.
 */
fun Shop.getHoursButton(): String? = if (hoursJson != null) {
    try {
        val formatter = (object : a_2 {
            val formatter: IOpenHoursFormatter by lazy(hc.b_2.b()) {
                (if (this is sb.b_2) a() else getKoin().e().c())
                    .g<IOpenHoursFormatter>(IOpenHoursFormatter::class, null, null)
            }
        }).formatter
        formatter.formatOpeningHoursToday(hoursJson)
    } catch (error: Exception) {
        null
    }
} else if (hoursPlain != null) {
    val getString = (object : a_2 {
        val getString: IGetStringUseCase by lazy(hc.b_2.b()) {
            (if (this is sb.b_2) a() else getKoin().e().c())
                .g<IGetStringUseCase>(IGetStringUseCase::class, null, null)
        }
    }).getString

    getString(R.string.show_hours)
} else {
    null
}

fun Shop.getHoursFormatted(): Spannable? = if (hoursJson != null) {
    try {
        val formatter = (object : a_2 {
            val formatter: IOpenHoursFormatter by lazy(hc.b_2.b()) {
                (if (this is sb.b_2) a() else getKoin().e().c())
                    .g<IOpenHoursFormatter>(IOpenHoursFormatter::class, null, null)
            }
        }).formatter
        formatter.formatOpeningHoursGrouped(hoursJson)
    } catch (error: Exception) {
        null
    }
} else {
    // Plain text is wrapped without styling so both branches return a Spannable.
    hoursPlain?.let { SpannableString.valueOf(it) }
}

/**
 * Verifica se il negozio ha dettagli da mostrare.
 * Controlla la presenza di immagini, descrizione o qualsiasi dato di contatto.
 */
fun Shop.hasDetails(): Boolean {
    // Immagine (gestisce null)
    val hasImage = image?.urls?.mobile?.isNotEmpty() == true
    
    // Indicazioni (gestisce null)
    val hasDirections = directions?.urls?.mobile?.isNotEmpty() == true
    
    // Descrizione (gestisce null)
    val hasDescription = !description.isNullOrEmpty()
    
    // Contatti (telefono, email, sito web, facebook) (gestisce null)
    val hasContacts = !phone.isNullOrEmpty() ||
            !email.isNullOrEmpty() ||
            !homepage.isNullOrEmpty() ||
            !facebook.isNullOrEmpty()
    
    // Any one non-empty item is enough; empty strings and empty mobile URLs count as absent.
    return hasImage || hasDirections || hasDescription || hasContacts
}
