/*
 * A trip category with id and name, plus a contract to store and list them.
 */
package tripcategory

data class TripCategory(val id: Long, val name: String)

interface TripCategoryRepository {
    fun updateTripCategories(categories: ArrayList<TripCategory>)

    fun getTripCategories(): List<TripCategory>
}
