// Stand-in for MPAndroidChart (com.github.mikephil.charting.highlight.Highlight): the app only
// passes null to clear highlights, so the class has no members.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
