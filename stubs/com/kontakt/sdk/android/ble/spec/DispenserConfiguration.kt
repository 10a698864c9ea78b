// Stand-in for the Kontakt.io Android SDK's DispenserConfiguration enum (vendor SDK, not on Maven
// Central). The project's callers only use name/valueOf and name no constant, so none is declared here.
package com.kontakt.sdk.android.ble.spec

enum class DispenserConfiguration
