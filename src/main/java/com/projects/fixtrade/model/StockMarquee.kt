package com.projects.fixtrade.model

/**
 * Element type of the old bottom ticker list; no field of it is read.
 */
class StockMarquee {
}
