package it.quanolio.shopping.util.pluralization

/**
 * The words that have plural forms.
 */
enum class PluralWord {
    Points,
    Minutes
}
