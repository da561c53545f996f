/*
 * Gson model for a JSON object with five string keys, each key mapped to one property.
 */
package unnamed

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The field target puts each annotation on the backing field, which is what Gson reads and writes.
 */
data class SepaData(
	@field:SerializedName("SCT")
	@field:Expose
	var sct: String,
	@field:SerializedName("SDD")
	@field:Expose
	var sdd: String,
	@field:SerializedName("COR1")
	@field:Expose
	var cor1: String,
	@field:SerializedName("B2B")
	@field:Expose
	var b2B: String,
	@field:SerializedName("SCC")
	@field:Expose
	var scc: String
)
