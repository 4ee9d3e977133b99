/* Stand-in for the chart library: see charts.Chart. */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
