/*
 * Holds an optional id, the id_type, exp_date and fileName strings and a nullable Int diff_days.
 */
package com.projects.fixtrade.model

class UploadedFile(var id: Int?,
				   var id_type: String?,
				   var exp_date: String?,
				   var fileName: String?,
				   var diff_days: Int?) {
	/**
	 * Leaves diff_days null.
	 */
	constructor(id: Int?, id_type: String?, exp_date: String?, fileName: String?)
		: this(id, id_type, exp_date, fileName, null)
}
