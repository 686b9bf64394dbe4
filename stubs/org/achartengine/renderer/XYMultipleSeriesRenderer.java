// Stand-in for AChartEngine (not served by any registry): keeps what it is given and draws nothing.
package org.achartengine.renderer;

import android.graphics.Paint;

import java.util.LinkedHashMap;

public class XYMultipleSeriesRenderer extends DefaultRenderer {

	private final int scalesCount;
	private float axisTitleTextSize;
	private double barSpacing;
	private boolean panXEnabled;
	private boolean panYEnabled;
	private int[] margins;
	private String xTitle;
	private double xAxisMin;
	private double xAxisMax;
	private float xLabelsAngle;
	private int xLabels;
	private int xLabelsColor;
	private final LinkedHashMap<Double, String> xTextLabels = new LinkedHashMap<Double, String>();
	private final String[] yTitle;
	private final double[] yAxisMin;
	private final Paint.Align[] yLabelsAlign;
	private final Paint.Align[] yAxisAlign;
	private final int[] yLabelsColor;

	/**
	 * Scale arrays keep Java defaults here, so an unset scale's title and alignments come back
	 * null and its minimum as zero; AChartEngine's constructor instead gives each scale an empty
	 * title and unset-range markers.
	 */
	public XYMultipleSeriesRenderer(int scaleNumber) {
		scalesCount = scaleNumber;
		yTitle = new String[scaleNumber];
		yAxisMin = new double[scaleNumber];
		yLabelsAlign = new Paint.Align[scaleNumber];
		yAxisAlign = new Paint.Align[scaleNumber];
		yLabelsColor = new int[scaleNumber];
	}

	public int getScalesCount() {
		return scalesCount;
	}

	public void setAxisTitleTextSize(float size) {
		this.axisTitleTextSize = size;
	}

	public void setBarSpacing(double spacing) {
		this.barSpacing = spacing;
	}

	public void setPanEnabled(boolean enabledX, boolean enabledY) {
		this.panXEnabled = enabledX;
		this.panYEnabled = enabledY;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setXTitle(String title) {
		this.xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setXAxisMin(double min) {
		this.xAxisMin = min;
	}

	public void setXAxisMax(double max) {
		this.xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public String getXTextLabel(Double x) {
		return xTextLabels.get(x);
	}

	public void setXLabelsAngle(float angle) {
		this.xLabelsAngle = angle;
	}

	public void setXLabels(int xLabels) {
		this.xLabels = xLabels;
	}

	public void setXLabelsColor(int color) {
		this.xLabelsColor = color;
	}

	public void setYTitle(String title) {
		setYTitle(title, 0);
	}

	public void setYTitle(String title, int scale) {
		yTitle[scale] = title;
	}

	public String getYTitle(int scale) {
		return yTitle[scale];
	}

	public void setYAxisMin(double min) {
		setYAxisMin(min, 0);
	}

	public void setYAxisMin(double min, int scale) {
		yAxisMin[scale] = min;
	}

	public void setYLabelsAlign(Paint.Align align) {
		setYLabelsAlign(align, 0);
	}

	public void setYLabelsAlign(Paint.Align align, int scale) {
		yLabelsAlign[scale] = align;
	}

	public void setYAxisAlign(Paint.Align align, int scale) {
		yAxisAlign[scale] = align;
	}

	public Paint.Align getYAxisAlign(int scale) {
		return yAxisAlign[scale];
	}

	public void setYLabelsColor(int scale, int color) {
		yLabelsColor[scale] = color;
	}

}
