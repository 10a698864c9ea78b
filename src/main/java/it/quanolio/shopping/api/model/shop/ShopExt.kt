/*
 * Derives opening-hours text for a shop and decides whether it has details worth showing. Each
 * hours function prefers hoursJson, which it formats with an IOpenHoursFormatter taken from Koin's
 * root scope. It falls back to hoursPlain only when hoursJson is null. Inside the JSON branch, any
 * exception from the lookup or the formatting yields null.
 */
package it.quanolio.shopping.api.model.shop

import android.text.Spannable
import android.text.SpannableString
import it.quanolio.shopping.R
import it.quanolio.shopping.domain.common.usecase.IGetStringUseCase
import it.quanolio.shopping.util.open_hours.IOpenHoursFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.mp.KoinPlatformTools

fun Shop.getHoursAlert(): String? = if (hoursJson != null) {
    try {
        // The anonymous object only gives the lazy delegate a Koin context. It is never a
        // KoinScopeComponent, so the root scope is used, and reading formatter resolves it at
        // once.
        val formatter = (object : KoinComponent {
            val formatter: IOpenHoursFormatter by lazy(KoinPlatformTools.defaultLazyMode()) {
                // Risolve dallo scope del componente, altrimenti dallo scope radice
                (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
                    .get<IOpenHoursFormatter>(IOpenHoursFormatter::class, null, null)
            }
        }).formatter
        formatter.formatOpeningHours(hoursJson)
    } catch (error: Exception) {
        // A malformed hoursJson returns null here and does not fall back to hoursPlain.
        null
    }
} else {
    // This is null when both hours fields are null.
    hoursPlain
}

/**
 * Picks today's hours from the JSON, or the show_hours string when only plain text exists, or null
 * when neither exists.
 */
fun Shop.getHoursButton(): String? = if (hoursJson != null) {
    try {
        val formatter = (object : KoinComponent {
            val formatter: IOpenHoursFormatter by lazy(KoinPlatformTools.defaultLazyMode()) {
                (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
                    .get<IOpenHoursFormatter>(IOpenHoursFormatter::class, null, null)
            }
        }).formatter
        formatter.formatOpeningHoursToday(hoursJson)
    } catch (error: Exception) {
        null
    }
} else if (hoursPlain != null) {
    // This lookup sits outside any try, so a Koin failure here propagates to the caller.
    val getString = (object : KoinComponent {
        val getString: IGetStringUseCase by lazy(KoinPlatformTools.defaultLazyMode()) {
            (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
                .get<IGetStringUseCase>(IGetStringUseCase::class, null, null)
        }
    }).getString

    // The label is the fixed show_hours resource, not the text of hoursPlain.
    getString(R.string.show_hours)
} else {
    null
}

fun Shop.getHoursFormatted(): Spannable? = if (hoursJson != null) {
    try {
        val formatter = (object : KoinComponent {
            val formatter: IOpenHoursFormatter by lazy(KoinPlatformTools.defaultLazyMode()) {
                (if (this is KoinScopeComponent) scope else getKoin().scopeRegistry.rootScope)
                    .get<IOpenHoursFormatter>(IOpenHoursFormatter::class, null, null)
            }
        }).formatter
        // The JSON path returns a Spannable so the result can carry styling.
        formatter.formatOpeningHoursGrouped(hoursJson)
    } catch (error: Exception) {
        null
    }
} else {
    // Plain hours are wrapped in an unstyled SpannableString, and the result is null when
    // hoursPlain is null.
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
    
    // Any one signal is enough. For example, a shop whose image has an empty mobile URL but which
    // has an email still returns true through hasContacts.
    return hasImage || hasDirections || hasDescription || hasContacts
}
