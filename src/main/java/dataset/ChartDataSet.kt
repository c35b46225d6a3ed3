package dataset

import app.analytics.MediaData

/** The lines a chart (app.calrerio.Chart) draws. */
class ChartDataSet(val data: MediaData)
