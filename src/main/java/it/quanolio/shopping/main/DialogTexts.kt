/*
 * Holds a title and a message string for a dialog.
 */
package it.quanolio.shopping.main

class DialogTexts(val title: String, val message: String)
