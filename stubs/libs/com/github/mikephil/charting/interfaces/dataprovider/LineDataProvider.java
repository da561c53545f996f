// Stand-in for MPAndroidChart (com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider):
// the chart handed to a fill formatter. The app's formatters do not use it, so it has no members.
package com.github.mikephil.charting.interfaces.dataprovider;

public interface LineDataProvider {
}
