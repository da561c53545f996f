/*
 * Wraps a nullable, mutable list of SavedTops entries in one object.
 */
package com.projects.fixtrade.model

import com.projects.fixtrade.model.response.SavedTops
import java.util.ArrayList

class JsonSavedTops(var arraySavedTops: ArrayList<SavedTops>?) {
}
