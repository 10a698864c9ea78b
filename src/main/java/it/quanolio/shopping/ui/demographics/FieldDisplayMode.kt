package it.quanolio.shopping.ui.demographics

/**
 * How a demographics field presents itself: HEADER shows the field's title above its input, ICON
 * shows a compact row with an icon (as on the profile screen).
 */
enum class FieldDisplayMode {
    HEADER, ICON
}
