// Stand-in for org.achartengine.model.SeriesSelection (AChartEngine, served by no registry here),
// written from the app's callers. Called members only.
package org.achartengine.model;

public class SeriesSelection {

	private int seriesIndex;
	private int pointIndex;
	private double xValue;
	private double value;

	public SeriesSelection(int seriesIndex, int pointIndex, double xValue, double value) {
		this.seriesIndex = seriesIndex;
		this.pointIndex = pointIndex;
		this.xValue = xValue;
		this.value = value;
	}

	public int getSeriesIndex() {
		return seriesIndex;
	}

	public int getPointIndex() {
		return pointIndex;
	}

	public double getXValue() {
		return xValue;
	}

	public double getValue() {
		return value;
	}
}
