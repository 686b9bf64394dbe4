/*
 * Checks CustomChartUtil's pie and bar chart builders under Robolectric. Each chart kind is built
 * both as an Intent, whose dataset and renderer travel as serializable extras, and as a
 * GraphicalView, and the same model objects are read back from each. Shared fixture arrays supply
 * the titles, x labels and two y series, so every expected value below traces back to them.
 */
package com.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Arrays;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomChartUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Read by position in the bar tests: entries 1, 2 and 3 are expected as the first y-axis
	 * title, the x-axis title and the second y-axis title.
	 */
	private final String[] titles = { "里数", "车次", "日期", "油耗" };
	private final String[] labels = { "1日", "2日", "3日" };
	/**
	 * There is only one x array (0, 1, 2), yet the two-series chart is built from it too; y gives
	 * one array per series, 5..7 and 50..70.
	 */
	private final List<double[]> x = Arrays.asList(new double[] { 0, 1, 2 });
	private final List<double[]> y = Arrays.asList(new double[] { 5, 6, 7 }, new double[] { 50, 60, 70 });

	@Test
	public void pieChartHasOneCategoryPerTypeAndOneRendererPerColour() {
		String[] types = { "在线", "离线" };
		double[] counts = { 3, 4 };
		int[] colors = { Color.GREEN, Color.GRAY };
		Intent intent = CustomChartUtil.getPieChart(context, "车辆", types, counts, colors);
		GraphicalView view = (GraphicalView) CustomChartUtil.getPieChartView(context, "车辆", types, counts, colors);
		// Loops over both builder outputs, so one set of assertions covers the intent extras and
		// the view's own model.
		for (Object[] chart : new Object[][] { { intent.getSerializableExtra("dataset"), intent.getSerializableExtra("renderer") },
				{ view.getDataset(), view.getRenderer() } }) {
			CategorySeries category = (CategorySeries) chart[0];
			DefaultRenderer renderer = (DefaultRenderer) chart[1];
			// Index 1 is the second type, so checking its name, its value of 4 and the colour GRAY
			// shows that types, counts and colors are paired by position.
			assertEquals(2, category.getItemCount());
			assertEquals("离线", category.getCategory(1));
			assertEquals(4, category.getValue(1), 0);
			assertEquals(2, renderer.getSeriesRendererCount());
			assertEquals(Color.GRAY, renderer.getSeriesRendererAt(1).getColor());
		}
	}

	@Test
	public void barChartTypeOneHasOneSeriesOnOneAxis() {
		Intent intent = CustomChartUtil.getBarChart(context, new String[] { "里数" }, x, y, titles, labels, 1);
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) intent.getSerializableExtra("dataset");
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) intent.getSerializableExtra("renderer");
		assertEquals(1, dataset.getSeriesCount());
		// getY(2) of series 0 is y[0][2], which is 7, showing the first y array feeds the single
		// series.
		assertEquals(7, dataset.getSeriesAt(0).getY(2), 0);
		assertEquals(1, renderer.getSeriesRendererCount());
		assertEquals(1, renderer.getScalesCount());
		assertEquals("里数", renderer.getChartTitle());
		assertEquals("车次", renderer.getYTitle(0));
		assertEquals("日期", renderer.getXTitle());
		// Label index 2.0 maps to labels[2], "3日", and the x-axis maximum of 2 matches the last x
		// value.
		assertEquals("3日", renderer.getXTextLabel(2.0));
		assertEquals(2, renderer.getXAxisMax(), 0);
	}

	@Test
	public void barChartTypeTwoHasTwoSeriesAndASecondYAxis() {
		GraphicalView view = (GraphicalView) CustomChartUtil.getBarChartView(context, new String[] { "车次", "里数" }, x, y,
				titles, labels, 2);
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) view.getDataset();
		XYMultipleSeriesRenderer renderer = (XYMultipleSeriesRenderer) view.getRenderer();
		assertEquals(2, dataset.getSeriesCount());
		assertEquals("里数", dataset.getSeriesAt(1).getTitle());
		// The second series is expected on scale 1, which is why a second y title and a
		// right-aligned second axis are checked; scale 0 gets no explicit alignment, so it reads
		// null.
		assertEquals(1, dataset.getSeriesAt(1).getScaleNumber());
		assertEquals(70, dataset.getSeriesAt(1).getY(2), 0);
		assertEquals(2, renderer.getSeriesRendererCount());
		// No colours are passed to the bar builder, so red for series 1 is expected from the
		// builder itself.
		assertEquals(Color.RED, renderer.getSeriesRendererAt(1).getColor());
		assertEquals("油耗", renderer.getYTitle(1));
		assertEquals(Paint.Align.RIGHT, renderer.getYAxisAlign(1));
		assertNull(renderer.getYAxisAlign(0));
	}
}
