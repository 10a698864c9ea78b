/*
 * Bundles a status panel with optional buttons, a shake/vibrate flag, a sound flag and a minimum
 * show time of 500 ms by default.
 */
package it.quanolio.shopping.util.status

data class ProcessStatusModel(
    val panelData: StatusPanelData,
    val buttonData: List<StatusButtonData> = listOf(),
    val shakeAndVibrateOnShow: Boolean = false,
    val minimumShowTimeInMillis: Long = 500L,
    val playSound: Boolean = false
)
