// Stand-in for org.achartengine.renderer.SimpleSeriesRenderer (AChartEngine, served by no registry
// here), written from the app's callers. Called members only, plus the read GraphicalView needs.
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {

	private int color = Color.BLUE;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}
}
