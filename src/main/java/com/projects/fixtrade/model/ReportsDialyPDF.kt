package com.projects.fixtrade.model

/**
 * One report section: its id picks the report kind, label is its header.
 */
class ReportsDialyPDF(var id: Int?, var label: String?) {
}
