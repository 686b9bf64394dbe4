// Stand-in for AChartEngine (not served by any registry): keeps what it is given and draws nothing.
package org.achartengine.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class XYSeries implements Serializable {

	private final String title;
	private final int scaleNumber;
	private final List<Double> xs = new ArrayList<Double>();
	private final List<Double> ys = new ArrayList<Double>();

	public XYSeries(String title, int scaleNumber) {
		this.title = title;
		this.scaleNumber = scaleNumber;
	}

	/**
	 * Insertion order is kept here, while AChartEngine sorts points by x.
	 */
	public void add(double x, double y) {
		xs.add(x);
		ys.add(y);
	}

	public String getTitle() {
		return title;
	}

	public int getScaleNumber() {
		return scaleNumber;
	}

	public int getItemCount() {
		return xs.size();
	}

	public double getY(int index) {
		return ys.get(index);
	}
}
