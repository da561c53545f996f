/*
 * Gson model for one bank's details. The @SerializedName annotations map country_iso, bank_code
 * and branch_code to camelCase properties. @Expose puts every property in the output when Gson is
 * set to need it. bank, address, curr, city and zip are non-null and must be passed to the
 * constructor.
 */
package unnamed

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class BankData(
    @Expose var bic: String? = null,
    @Expose var branch: String? = null,
    @Expose var bank: String,
    @Expose var address: String,
    @Expose var curr: String,
    @Expose var city: String,
    @Expose var state: String? = null,
    @Expose var zip: String,
    @Expose var phone: String? = null,
    @Expose var fax: String? = null,
    @Expose var www: String? = null,
    @Expose var email: String? = null,
    @Expose var country: String? = null,
    @SerializedName("country_iso") @Expose var countryISO: String? = null,
    @Expose var account: String? = null,
    @SerializedName("bank_code") @Expose var bankCode: String? = null,
    @SerializedName("branch_code") @Expose var branchCode: String? = null
)
