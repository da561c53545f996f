/*
 * Gson model for an error entry that holds an optional code and message.
 */
package unnamed

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The null defaults give a no-argument constructor, so a key absent from the JSON stays null.
 */
data class errors(
	@Expose
	@SerializedName("code")
	var code: String? = null,
	@Expose
	@SerializedName("message")
	var message: String? = null
)
