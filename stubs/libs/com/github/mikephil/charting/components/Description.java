// Stand-in for MPAndroidChart (com.github.mikephil.charting.components.Description): the app only
// switches it off, so it carries no text and is not drawn.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
