package analysis

import database.SignalEntity
import java.util.Calendar

/**
 * Figures of the stored results shown in the bar chart (oldest first): the best value, the bar
 * to highlight (the latest one with the best value) and the first result of the newest day;
 * results before it are older measurements.
 */
class ResultStatistics(private val list: List<SignalEntity>) {
    val bestResult: Int = list.maxOfOrNull { it.value } ?: 0

    val highlightIndex: Int? = list.indexOfLast { it.value == bestResult }.takeIf { it >= 0 }

    val firstCurrentIndex: Int = list.lastOrNull()?.let { newest ->
        val day = dayOf(newest.timestamp)
        list.indexOfFirst { dayOf(it.timestamp) == day }
    } ?: 0

    private fun dayOf(millis: Long): Int {
        val calendar = Calendar.getInstance().apply { timeInMillis = millis }
        return calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR)
    }
}
