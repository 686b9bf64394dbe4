// Stand-in for AChartEngine (not served by any registry): keeps what it is given and draws nothing.
package org.achartengine;

import android.content.Context;
import android.view.View;

import java.io.Serializable;

import org.achartengine.chart.BarChart;
import org.achartengine.renderer.DefaultRenderer;

public class GraphicalView extends View {

	private final Serializable dataset;
	private final DefaultRenderer renderer;
	private final BarChart.Type type;

	public GraphicalView(Context context, Serializable dataset, DefaultRenderer renderer, BarChart.Type type) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
		this.type = type;
	}

	public Serializable getDataset() {
		return dataset;
	}

	public DefaultRenderer getRenderer() {
		return renderer;
	}
}
