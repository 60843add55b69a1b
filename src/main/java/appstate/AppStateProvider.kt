package appstate

import tripcategory.TripCategoryRepository

/** The app-wide state the view models share (the App). */
interface AppStateProvider : TripCategoryRepository
