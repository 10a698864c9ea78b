package it.quanolio.shopping.util.pluralization

/**
 * Whether a word is written for a given count ("1 point", "5 points") or on its own ("points").
 */
sealed class PluralType {
    data class Counted(val count: Int) : PluralType()

    class NonCounted : PluralType()
}
