package it.quanolio.shopping.util.login_helper

import it.quanolio.shopping.manager.storage.IStorageManager

/**
 * Debug builds only: prefills the phone sign-up with a new test phone number each time (a counter
 * kept in storage, so every test user gets its own number) and the SMS code field with the code
 * of the last number handed out (its last four digits).
 */
class UserCreationHelper(private val storageManager: IStorageManager) {

    /**
     * A new test number (without the country prefix), remembered as the last one.
     */
    fun getPhoneNumber(): String {
        val next = storageManager.getInt(TEST_USER_COUNTER_KEY, 0) + 1
        storageManager.saveInt(TEST_USER_COUNTER_KEY, next)
        val phoneNumber = TEST_NUMBER_PREFIX + next.toString().padStart(TEST_NUMBER_DIGITS, '0')
        storageManager.saveString(LAST_TEST_NUMBER_KEY, phoneNumber)
        return phoneNumber
    }

    /**
     * The code for the last test number, empty before one was handed out.
     */
    val smsCode: String
        get() = storageManager.getString(LAST_TEST_NUMBER_KEY).takeLast(SMS_CODE_DIGITS)

    private companion object {
        const val TEST_USER_COUNTER_KEY = "debug_test_user_counter"
        const val LAST_TEST_NUMBER_KEY = "debug_test_user_phone"
        const val TEST_NUMBER_PREFIX = "470"
        const val TEST_NUMBER_DIGITS = 6
        const val SMS_CODE_DIGITS = 4
    }
}
