/*
 * Holds one nullable, mutable item string as its only property.
 */
package com.projects.fixtrade.model

class ReportsDialyPDFItems(var item: String?) {
}
