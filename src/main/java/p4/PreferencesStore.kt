package p4

typealias PreferencesStore = prefs.PreferencesStore
