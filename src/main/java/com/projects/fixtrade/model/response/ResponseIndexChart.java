package com.projects.fixtrade.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One point of an index or symbol chart. Callers read close both as a property and through
 * getClose(), so it is a plain Java class. Gson stores a JSON number here as its text.
 */
public class ResponseIndexChart {
    @SerializedName("Date")
    @Expose
    private String date;
    @SerializedName("Close")
    @Expose
    private String close;

    public String getDate() {
        return date;
    }

    public String getClose() {
        return close;
    }
}
