// Stand-in for AChartEngine (not served by any registry): keeps what it is given and draws nothing.
package org.achartengine.renderer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Only stores settings; apart from the title and series renderers nothing here reads them back,
 * unlike AChartEngine, whose chart views draw with these sizes, colors and grid flags.
 */
public class DefaultRenderer implements Serializable {

	private String chartTitle;
	private float chartTitleTextSize;
	private boolean applyBackgroundColor;
	private boolean panEnabled;
	private int labelsColor;
	private float labelsTextSize;
	private float legendTextSize;
	private int legendHeight;
	private int axesColor;
	private boolean showGrid;
	private float zoomRate;
	private final List<SimpleSeriesRenderer> renderers = new ArrayList<SimpleSeriesRenderer>();

	public void setChartTitle(String title) {
		this.chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setChartTitleTextSize(float size) {
		this.chartTitleTextSize = size;
	}

	public void setApplyBackgroundColor(boolean apply) {
		this.applyBackgroundColor = apply;
	}

	public void setPanEnabled(boolean enabled) {
		this.panEnabled = enabled;
	}

	public void setLabelsColor(int color) {
		this.labelsColor = color;
	}

	public void setLabelsTextSize(float size) {
		this.labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
		this.legendTextSize = size;
	}

	public void setLegendHeight(int height) {
		this.legendHeight = height;
	}

	public void setAxesColor(int color) {
		this.axesColor = color;
	}

	public void setShowGrid(boolean showGrid) {
		this.showGrid = showGrid;
	}

	public void setZoomRate(float rate) {
		this.zoomRate = rate;
	}

	public void addSeriesRenderer(SimpleSeriesRenderer renderer) {
		renderers.add(renderer);
	}

	public SimpleSeriesRenderer getSeriesRendererAt(int index) {
		return renderers.get(index);
	}

	public int getSeriesRendererCount() {
		return renderers.size();
	}
}
