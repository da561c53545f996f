/*
 * Gson model that nests BankData, SepaData, varidations and an errors list under their snake_case
 * keys.
 */
package unnamed

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResponseIban(
    @SerializedName("bank_data") @Expose var bankData: BankData,
    @SerializedName("sepa_data") @Expose var sepaData: SepaData,
    @Expose var varidations: varidations,
    @Expose var errors: ArrayList<errors>
)
