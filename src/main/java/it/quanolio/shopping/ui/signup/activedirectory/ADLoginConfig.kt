/*
 * Holds the fixed OpenID sign-in settings: the client id, the redirect URI, the requested API
 * scope, a discovery address for each flow and the request code for the login activity.
 */
package it.quanolio.shopping.ui.signup.activedirectory

class ADLoginConfig {
    enum class Flow(val value: String) {
        B2C_1_SIGNUP_SIGNIN("B2C_1_SignUpSignIn"),
        B2C_1_SIGNUP("B2C_1_SignUp"),
        B2C_1_SIGNIN("B2C_1_SignIn");
    }

    companion object {
        val MY_CLIENT_ID = "YOUR_CLIENT_ID"
        const val MY_REDIRECT_URI = "com.example.app://adb2c/auth"
        private val SERVICE_CONFIGURATION_URL = "https://example-tenant" +
                ".b2clogin.example/example-tenant.onmicrosoft.example/%s/v2.0/.well-known/openid-configuration"
        val APP_SCOPE = "https://example-tenant.onmicrosoft.example" +
                "/YOUR_API_APP_ID/Full"

        const val FLOW_KEY = "ad_auth_flow_key"

        /**
         * Puts the flow's value into the %s slot, so each Flow gets its own discovery document
         * URL.
         */
        fun getServiceConfigurationUrl(flow: Flow): String {
            return String.format(SERVICE_CONFIGURATION_URL, flow.value)
        }

        const val RC_AUTH = 1337
    }
}
