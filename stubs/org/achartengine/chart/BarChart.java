// Stand-in for AChartEngine (not served by any registry): keeps what it is given and draws nothing.
package org.achartengine.chart;

public class BarChart {

	/**
	 * Only DEFAULT exists here; AChartEngine also has STACKED.
	 */
	public enum Type {
		DEFAULT
	}
}
