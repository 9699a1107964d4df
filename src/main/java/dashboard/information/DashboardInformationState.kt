/*
 * Models dashboard information as either Loading or a Data snapshot holding display texts, an
 * image, optional colour and average video time, rating items and rating score text.
 */
package dashboard.information

sealed class DashboardInformationState {
    object Loading : DashboardInformationState()
    data class Data(
        val title: String,
        val info: String,
        val image: String,
        val averageVideoTime: String?,
        val averageVideoLabel: String,
        val backgroundColor: String?,
        val ratingItems:List<RatingItem>,
        val ratingScoreText: String?,
    ) : DashboardInformationState()
}
