/*
 * Gives DriverStatusManager a second name, ContextHelper, in this package.
 */
package helper

typealias ContextHelper = driverstatus.DriverStatusManager
