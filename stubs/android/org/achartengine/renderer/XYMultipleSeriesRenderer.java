// Stand-in for org.achartengine.renderer.XYMultipleSeriesRenderer (AChartEngine, served by no
// registry here), written from the app's callers. Called members only, plus the reads GraphicalView
// needs. Settings the plain drawing does not use (label alignment, axis title and legend text
// sizes, click and zoom buttons) only keep their value.
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesRenderer {

	private List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();
	private boolean showGrid;
	private Paint.Align xLabelsAlign = Paint.Align.CENTER;
	private Paint.Align yLabelsAlign = Paint.Align.CENTER;
	/**
	 * Starts at 0, so an axis whose bounds are never set spans 0 to 0; in AChartEngine an unset
	 * bound is computed from the series data when the chart is drawn.
	 */
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;
	private boolean applyBackgroundColor;
	private int backgroundColor = Color.BLACK;
	private int marginsColor = Color.TRANSPARENT;
	private float axisTitleTextSize = 12;
	private float labelsTextSize = 10;
	private float legendTextSize = 12;
	private boolean clickEnabled;
	private Typeface textTypeface = Typeface.DEFAULT;
	private int axesColor = Color.LTGRAY;
	private int xLabelsColor = Color.LTGRAY;
	private int yLabelsColor = Color.LTGRAY;
	private boolean zoomButtonsVisible;
	private float pointSize = 3;

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public void removeSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.remove(renderer);
	}

	public void removeAllRenderers() {
		renderers.clear();
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}

	public boolean isShowGrid() {
		return showGrid;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void setXLabelsAlign(Paint.Align align) {
		xLabelsAlign = align;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public boolean isApplyBackgroundColor() {
		return applyBackgroundColor;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public int getMarginsColor() {
		return marginsColor;
	}

	public void setMarginsColor(int color) {
		marginsColor = color;
	}

	public void setAxisTitleTextSize(float textSize) {
		axisTitleTextSize = textSize;
	}

	public float getLabelsTextSize() {
		return labelsTextSize;
	}

	public void setLabelsTextSize(float textSize) {
		labelsTextSize = textSize;
	}

	public void setLegendTextSize(float textSize) {
		legendTextSize = textSize;
	}

	public void setClickEnabled(boolean enabled) {
		clickEnabled = enabled;
	}

	public Typeface getTextTypeface() {
		return textTypeface;
	}

	public void setTextTypeface(String typefaceName, int style) {
		textTypeface = Typeface.create(typefaceName, style);
	}

	public int getAxesColor() {
		return axesColor;
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public int getXLabelsColor() {
		return xLabelsColor;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	public int getYLabelsColor() {
		return yLabelsColor;
	}

	// The app has a single y scale, so one colour is kept whatever the scale.
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setZoomButtonsVisible(boolean visible) {
		zoomButtonsVisible = visible;
	}

	public float getPointSize() {
		return pointSize;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}
}
