package it.quanolio.shopping.domain.common.model

/**
 * Marker for the per-screen enums that tell a screen's dialogs apart. It comes back with every
 * button click, so one handler can serve several dialogs.
 */
interface DialogType
