/*
 * Groups ResponseSymbol entries under an optional id and type label.
 */
package com.projects.fixtrade.model

import com.projects.fixtrade.model.response.ResponseSymbol
import java.util.ArrayList

class SymbolArray(var id: Int?, var type: String?, var arraySymbols: ArrayList<ResponseSymbol>) {
}
