/*
 * Lets ButtonStyle also be named ButtonType; both are the same type.
 */
package button

typealias ButtonType = buttons.ButtonStyle
