/*
 * Re-exports LocalAppColors from the other theme package under this name, so both names refer to
 * the same object.
 */
package com.evnevik.driver.core.ui.theme

val LocalColorState = com.evnevik.driver.core.com.evnevik.driver.core.ui.theme.LocalAppColors
