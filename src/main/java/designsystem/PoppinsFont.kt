/*
 * Gives theme.AppFontFamily a second name in this package; both names refer to the same object.
 */
package designsystem

val PoppinsFont = theme.AppFontFamily
