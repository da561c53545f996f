/*
 * Bundles a file's bytes with its name, type, ID number, validity date and request identifiers for
 * Gson serialization. The two constructors differ only in that the second also accepts a null byte
 * array and sets url.
 */
package com.projects.fixtrade.model.request

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class RequestUploadFile {

    @SerializedName("FileName")
    @Expose
    var fileName: String? = null

    @SerializedName("FileType")
    @Expose
    var fileType: String? = null

    @SerializedName("IDNumber")
    @Expose
    var iDNumber: String? = null

    /**
     * Gson writes a ByteArray as a JSON array of signed numbers, not a Base64 string: bytes 0xFF
     * and 0x01 become [-1,1], so the payload takes several characters per byte.
     */
    @SerializedName("ImageFile")
    @Expose
    var imageFile: ByteArray? = null

    @SerializedName("MainClientID")
    @Expose
    var mainClientID: String? = null

    /**
     * An Int? rather than a String, so it is written as a JSON number.
     */
    @SerializedName("RequestID")
    @Expose
    var requestID: Int? = null

    @SerializedName("ValidityDate")
    @Expose
    var validityDate: String? = null

    @SerializedName("WebCode")
    @Expose
    var webCode: String? = null

    @SerializedName("URL")
    @Expose
    var url: String? = null

    /**
     * Requires a non-null array and leaves url null.
     */
    constructor(fileName: String?, fileType: String?, iDNumber: String?, imageFile: ByteArray, mainClientID: String?, requestID: Int?, validityDate: String?, webCode: String?) {
        this.fileName = fileName
        this.fileType = fileType
        this.iDNumber = iDNumber
        this.imageFile = imageFile
        this.mainClientID = mainClientID
        this.requestID = requestID
        this.validityDate = validityDate
        this.webCode = webCode
    }

    constructor(fileName: String?, fileType: String?, iDNumber: String?, imageFile: ByteArray?, mainClientID: String?, requestID: Int?, validityDate: String?, webCode: String?, url: String?) {
        this.fileName = fileName
        this.fileType = fileType
        this.iDNumber = iDNumber
        this.imageFile = imageFile
        this.mainClientID = mainClientID
        this.requestID = requestID
        this.validityDate = validityDate
        this.webCode = webCode
        this.url = url
    }
}
