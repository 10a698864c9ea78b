/*
 * A Throwable that holds only a message; catch (e: Exception) does not catch it.
 */
package app.errors

class MessageException(s: String) : Throwable(s)
