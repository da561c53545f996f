/*
 * Groups a list of ResponseExecutive items under an optional numeric id.
 */
package com.projects.fixtrade.model

import com.projects.fixtrade.model.response.ResponseExecutive
import java.util.ArrayList

class ExecutiveArray(var id: Int?, var arrayExecutive: ArrayList<ResponseExecutive>) {
}
