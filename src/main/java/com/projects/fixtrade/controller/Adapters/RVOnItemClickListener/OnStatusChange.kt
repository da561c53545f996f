/*
 * Single-method callback that receives a new status as a String.
 */
package com.projects.fixtrade.controller.Adapters.RVOnItemClickListener

interface OnStatusChange {
    fun onChange(status: String)
}
