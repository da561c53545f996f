/*
 * Orders share transfer responses by requestID from highest to lowest, by swapping the arguments
 * to compareValues.
 */
package com.projects.fixtrade.controller.Fragments

import com.projects.fixtrade.model.response.ResponseShareTransfer

import java.util.Comparator

class RequestIdDescendingComparator : Comparator<ResponseShareTransfer> {
    override fun compare(o1: ResponseShareTransfer, o2: ResponseShareTransfer): Int = compareValues(o2.requestID, o1.requestID)
}
