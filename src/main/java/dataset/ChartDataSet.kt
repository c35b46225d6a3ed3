package dataset

import app.analytics.LineChartData

/** The lines a chart (app.calrerio.Chart) draws. */
class ChartDataSet(val data: LineChartData)
