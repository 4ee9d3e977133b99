package analysis

import database.SignalEntity

/** Picks which stored result's place the report's map shows: one at random among those with a location. */
class MarkerPicker(private val list: List<SignalEntity>) {
    private var index = list.size - 1

    fun shuffle() {
        val located = list.indices.filter { list[it].latitude != null && list[it].longitude != null }
        index = if (located.isEmpty()) list.size - 1 else located.random()
    }

    fun index(): Int = index
}
