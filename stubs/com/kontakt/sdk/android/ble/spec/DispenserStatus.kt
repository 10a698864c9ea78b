// Stand-in for the Kontakt.io Android SDK's DispenserStatus enum (vendor SDK, not on Maven Central). The
// project's callers only hold it in an EnumSet and name no constant, so none is declared here.
package com.kontakt.sdk.android.ble.spec

enum class DispenserStatus
