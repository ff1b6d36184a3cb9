// Stand-in for org.achartengine.chart.PointStyle (AChartEngine, served by no registry here),
// written from the app's callers. Called members only.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE, DIAMOND, POINT, SQUARE, TRIANGLE
}
