// Stand-in for org.achartengine.model.XYMultipleSeriesDataset (AChartEngine, served by no registry
// here), written from the app's callers. Called members only, plus the read GraphicalView needs.
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {

	private List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public void removeSeries(int index) {
		series.remove(index);
	}

	public int getSeriesCount() {
		return series.size();
	}

	public XYSeries getSeriesAt(int index) {
		return series.get(index);
	}
}
