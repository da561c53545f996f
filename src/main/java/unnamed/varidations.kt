/*
 * Gson model that groups six nested results, all of the same Account type.
 */
package unnamed

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * JSON keys match the property names, except country_support, which is mapped explicitly to
 * countrySupport.
 */
data class varidations(
	@field:Expose
	var chars: Account,
	@field:Expose
	var account: Account,
	@field:Expose
	var iban: Account,
	@field:Expose
	var structure: Account,
	@field:Expose
	var length: Account,
	@field:SerializedName("country_support")
	@field:Expose
	var countrySupport: Account
)
