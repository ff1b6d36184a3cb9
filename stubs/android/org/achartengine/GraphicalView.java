// Stand-in for org.achartengine.GraphicalView (AChartEngine, served by no registry here), written
// from the app's callers. Called members only. A plain line chart: background, axes, optional grid
// with labels, then each series of the dataset as a line in the colour and point style of the
// series renderer at the same index, clipped to the axis ranges of the renderer.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {

	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean touched;
	private float touchX;
	private float touchY;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public void repaint() {
		postInvalidate();
	}

	/**
	 * The series and point drawn nearest to the last touch, or null before any touch or when no
	 * series has points.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		if (!touched)
			return null;
		SeriesSelection nearest = null;
		float best = Float.MAX_VALUE;
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			for (int p = 0; p < series.getItemCount(); p++) {
				float dx = toScreenX(series.getX(p)) - touchX;
				float dy = toScreenY(series.getY(p)) - touchY;
				float distance = dx * dx + dy * dy;
				// Every point competes whatever its distance, so any touch selects the nearest
				// point; AChartEngine returns only a point within a few pixels of the touch and
				// null otherwise.
				if (distance < best) {
					best = distance;
					nearest = new SeriesSelection(s, p, series.getX(p), series.getY(p));
				}
			}
		}
		return nearest;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the position of the last down or up event is kept; AChartEngine's view also pans
		// and zooms the chart on touch when the renderer allows it.
		if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
			touched = true;
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// No chart title, axis titles or legend are drawn, while AChartEngine's line chart draws
		// them when the renderer shows them.
		float left = plotLeft(), top = plotTop(), right = plotRight(), bottom = plotBottom();

		if (renderer.isApplyBackgroundColor())
			canvas.drawColor(renderer.getBackgroundColor());
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(renderer.getMarginsColor());
		canvas.drawRect(0, 0, getWidth(), top, paint);
		canvas.drawRect(0, bottom, getWidth(), getHeight(), paint);
		canvas.drawRect(0, top, left, bottom, paint);
		canvas.drawRect(right, top, getWidth(), bottom, paint);

		paint.setTypeface(renderer.getTextTypeface());
		paint.setTextSize(renderer.getLabelsTextSize());
		paint.setStrokeWidth(1);

		// The range is exactly the renderer's min and max; AChartEngine works out bounds that were
		// never set from the series data instead.
		double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
		double xStep = step(xMax - xMin);
		paint.setTextAlign(Paint.Align.CENTER);
		for (double x = xMin; x <= xMax; x += xStep) {
			float sx = toScreenX(x);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getAxesColor() & 0x40ffffff);
				canvas.drawLine(sx, top, sx, bottom, paint);
			}
			paint.setColor(renderer.getXLabelsColor());
			canvas.drawText(label(x), sx, bottom + paint.getTextSize() * 1.2f, paint);
		}
		double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
		double yStep = step(yMax - yMin);
		paint.setTextAlign(Paint.Align.RIGHT);
		for (double y = yMin; y <= yMax; y += yStep) {
			float sy = toScreenY(y);
			if (renderer.isShowGrid()) {
				paint.setColor(renderer.getAxesColor() & 0x40ffffff);
				canvas.drawLine(left, sy, right, sy, paint);
			}
			paint.setColor(renderer.getYLabelsColor());
			canvas.drawText(label(y), left - paint.getTextSize() / 3, sy + paint.getTextSize() / 3, paint);
		}
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		int count = Math.min(dataset.getSeriesCount(), renderer.getSeriesRendererCount());
		for (int s = 0; s < count; s++)
			drawSeries(canvas, dataset.getSeriesAt(s), (XYSeriesRenderer) renderer.getSeriesRendererAt(s));
		canvas.restore();
	}

	private void drawSeries(Canvas canvas, XYSeries series, XYSeriesRenderer seriesRenderer) {
		paint.setColor(seriesRenderer.getColor());
		paint.setStrokeWidth(seriesRenderer.getLineWidth());
		paint.setStyle(Paint.Style.STROKE);
		Path line = new Path();
		for (int p = 0; p < series.getItemCount(); p++) {
			if (p == 0)
				line.moveTo(toScreenX(series.getX(p)), toScreenY(series.getY(p)));
			else
				line.lineTo(toScreenX(series.getX(p)), toScreenY(series.getY(p)));
		}
		canvas.drawPath(line, paint);

		float size = renderer.getPointSize();
		paint.setStrokeWidth(1);
		paint.setStyle(seriesRenderer.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
		for (int p = 0; p < series.getItemCount(); p++) {
			float x = toScreenX(series.getX(p)), y = toScreenY(series.getY(p));
			switch (seriesRenderer.getPointStyle()) {
			case CIRCLE:
				canvas.drawCircle(x, y, size, paint);
				break;
			case SQUARE:
				canvas.drawRect(x - size, y - size, x + size, y + size, paint);
				break;
			case DIAMOND:
				canvas.drawPath(polygon(x, y - size, x + size, y, x, y + size, x - size, y), paint);
				break;
			case TRIANGLE:
				canvas.drawPath(polygon(x, y - size, x + size, y + size, x - size, y + size), paint);
				break;
			case POINT:
				canvas.drawPoint(x, y, paint);
				break;
			}
		}

		if (seriesRenderer.isDisplayChartValues()) {
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(seriesRenderer.getChartValuesTextSize());
			for (int p = 0; p < series.getItemCount(); p++)
				canvas.drawText(label(series.getY(p)), toScreenX(series.getX(p)),
						toScreenY(series.getY(p)) - seriesRenderer.getChartValuesSpacing(), paint);
		}
	}

	private static Path polygon(float... xy) {
		Path path = new Path();
		path.moveTo(xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2)
			path.lineTo(xy[i], xy[i + 1]);
		path.close();
		return path;
	}

	/** A whole-number step that gives at most ten divisions. */
	private static double step(double range) {
		return Math.max(1, Math.ceil(range / 10));
	}

	private static String label(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	private float plotLeft() {
		return renderer.getLabelsTextSize() * 3;
	}

	private float plotTop() {
		return renderer.getLabelsTextSize();
	}

	private float plotRight() {
		return getWidth() - renderer.getLabelsTextSize();
	}

	private float plotBottom() {
		return getHeight() - renderer.getLabelsTextSize() * 2;
	}

	private float toScreenX(double x) {
		double range = renderer.getXAxisMax() - renderer.getXAxisMin();
		if (range == 0)
			range = 1;
		return (float) (plotLeft() + (x - renderer.getXAxisMin()) / range * (plotRight() - plotLeft()));
	}

	private float toScreenY(double y) {
		double range = renderer.getYAxisMax() - renderer.getYAxisMin();
		if (range == 0)
			range = 1;
		return (float) (plotBottom() - (y - renderer.getYAxisMin()) / range * (plotBottom() - plotTop()));
	}
}
