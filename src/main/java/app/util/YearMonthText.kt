package app.util

import java.time.YearMonth

/** A month as the month picker shows it, "yyyy.MM": 2024-05 gives "2024.05". */
fun YearMonth.toDisplayString(): String = String.format("%d.%02d", year, monthValue)
