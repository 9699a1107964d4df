/*
 * Sums the seconds watched over the last seven days, today included.
 */
package app.consumption

import app.date.Clock
import app.date.subtractDays

public class FetchLastSevenDaysConsumptionUseCase(
    private val fetchDailyConsumptionUseCase: FetchDailyConsumptionUseCase,
    private val dateProvider: Clock
) {
    public suspend fun run(): Int {
        val now = dateProvider.now()
        // Six days back plus today gives seven days; a failed fetch counts as zero.
        val fromDate = now.subtractDays(6)
        val consumptions = fetchDailyConsumptionUseCase.run(from = fromDate, to = now).getOrDefault(emptyList())
        return consumptions.sumOf { consumption ->
            consumption.consumptionInSeconds
        }
    }
}
