/*
 * Makes prefs.PreferencesStore available under the same name in this package.
 */
package preferences

typealias PreferencesStore = prefs.PreferencesStore
