// Stand-in for AChartEngine (not served by any registry): keeps what it is given and draws nothing.
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

	/**
	 * Color starts at 0 here, while AChartEngine starts it blue.
	 */
	private int color;
	private boolean displayChartValues;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setDisplayChartValues(boolean display) {
		this.displayChartValues = display;
	}

}
