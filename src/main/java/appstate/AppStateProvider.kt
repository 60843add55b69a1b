/*
 * Trip category storage contract; App implements it and keeps the categories in memory.
 */
package appstate

import tripcategory.TripCategoryRepository

interface AppStateProvider : TripCategoryRepository
