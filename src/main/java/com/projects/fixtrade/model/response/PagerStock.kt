package com.projects.fixtrade.model.response

/**
 * Element type of pager lists that are never filled; no field of it is read.
 */
class PagerStock {
}
