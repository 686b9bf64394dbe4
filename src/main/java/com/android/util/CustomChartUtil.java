/*
 * Builds AChartEngine pie and bar charts, either as an Intent that opens a chart screen or as a
 * View to embed in a layout. The pie methods fill a CategorySeries from the parallel arrays types
 * and counts, and style it with buildCategoryRenderer. The bar methods pair buildDataset, which
 * turns lists of double arrays into at most two XY series, with getRenderer. getRenderer sets up
 * one left Y axis, or for chart_type 2 a second axis on the right. Series i is drawn with series
 * renderer i, so the dataset and the renderer must agree in count and order.
 */
package com.android.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class CustomChartUtil {

	
  /**
   * Category i takes the name types[i] and the value counts[i], so counts must be at least as long
   * as types. colors supplies slice renderers in the same order as types.
   */
  public static Intent getPieChart(Context context,String title,String[] types,double[] counts,int[] colors) {
    
	DefaultRenderer renderer = buildCategoryRenderer(title,colors);
 
    // This series name is fixed whatever the title argument is; the visible chart title comes from
    // the renderer.
    CategorySeries category = new CategorySeries("Vehicles Chart"); //	车辆信息
    
    for(int i=0,len=types.length; i<len; i++){
        category.add(types[i], counts[i]);
    }
      
    // The null argument is the title of the chart activity, so the opened screen gets no title of
    // its own.
    return ChartFactory.getPieChartIntent(context, category, renderer, null); //产生饼状统计图
    
  }
  
  /**
   * Follows the same data path as getPieChart but returns a View for the caller's layout instead
   * of an Intent.
   */
  public static View getPieChartView(Context context,String title,String[] types,double[] counts,int[] colors) {
	    
    DefaultRenderer renderer = buildCategoryRenderer(title,colors);
  
	CategorySeries category = new CategorySeries("Vehicles Chart"); //	车辆信息
	
	for(int i=0,len=types.length; i<len; i++){
	    category.add(types[i], counts[i]);
	}
	   
	return ChartFactory.getPieChartView(context, category, renderer);

   
  }


  /**
   * Used by both pie methods so the Intent and View forms look alike. Panning is turned off, so
   * the pie stays fixed in place.
   */
  protected static DefaultRenderer buildCategoryRenderer(String title,int[] colors) {
    DefaultRenderer renderer = new DefaultRenderer();
    renderer.setChartTitle(title);
    
    renderer.setApplyBackgroundColor(true);
    renderer.setPanEnabled(false);
    
    renderer.setLabelsColor(Color.WHITE);
    
    renderer.setLabelsTextSize(15);
    renderer.setLegendTextSize(15);
    renderer.setLegendHeight(100);
    
    // Adds one renderer per color in array order, so colors[0] paints the first category. An empty
    // colors array adds no renderers at all.
    for(int i=0,len=colors.length; i<len; i++){
    	SimpleSeriesRenderer r = new SimpleSeriesRenderer();
    	r.setColor(colors[i]);
    	renderer.addSeriesRenderer(r);
    }
    	
    return renderer;
  }
  
  /**
   * legends, xValues and yValues go to buildDataset, while titles, x_labels and chart_type go to
   * getRenderer. chart_type 2 therefore needs two legends and two y arrays to match its two series
   * renderers.
   */
  public static Intent getBarChart(Context context,String[] legends,List xValues,List yValues,String[] titles,String[] x_labels,int chart_type) {
	  /*
	    legends          0:实时里程     chart_type=1
	    					 0:车次 1:里数     chart_type=2
		xValues          [[]]
		yValues          [[]]
		titles           0:实时里程     chart_type=1
						 0:车次 1:里数 2:日期 3:油耗     chart_type=2
		x_labels         X轴坐标
		
	    盲区                        1
		温度                        1   **
		车次 里数 油耗               2
	   */
		XYMultipleSeriesDataset dataset=buildDataset(legends, xValues, yValues);
		XYMultipleSeriesRenderer renderer=getRenderer(titles, x_labels, chart_type);
		
		return ChartFactory.getBarChartIntent(context, dataset, renderer, BarChart.Type.DEFAULT);
  } 
  
  /**
   * The embeddable View form of getBarChart, built from the same dataset and renderer.
   */
  public static View getBarChartView(Context context,String[] legends,List xValues,List yValues,String[] titles,String[] x_labels,int chart_type) {
		/*
		    legends          0:实时里程     chart_type=1
		    					 0:车次 1:里数     chart_type=2
			xValues          [[]]
			yValues          [[]]
			titles           0:实时里程     chart_type=1
							 0:车次 1:里数 2:日期 3:油耗     chart_type=2
			x_labels         X轴坐标
			
		    盲区                        1
			温度                        1   **
			车次 里数 油耗               2
		 */

		XYMultipleSeriesDataset dataset=buildDataset(legends, xValues, yValues);
		XYMultipleSeriesRenderer renderer=getRenderer(titles, x_labels, chart_type);
		
		return ChartFactory.getBarChartView(context, dataset, renderer, BarChart.Type.DEFAULT);
  } 
  
  /**
   * Only legends at index 0 and 1 produce a series; any further legends are looped over but add
   * nothing. Both series take x from xValues.get(0) and y from yValues.get(i), with each element
   * cast to double[]. Series 1 is placed on scale 1, the right-hand axis that getRenderer sets up
   * for chart_type 2.
   */
  public static XYMultipleSeriesDataset buildDataset(String[] legends,List xValues,List yValues){
		XYMultipleSeriesDataset dataset=new XYMultipleSeriesDataset();
		
		int len=legends.length;
		
		for(int i=0;i<len;i++){

			if(i==0){
				XYSeries series=new XYSeries(legends[0],0);
		
				double[] xV=(double[])xValues.get(0);
				double[] yV=(double[])yValues.get(i);
		
				// The x array's length drives the loop, so the y array must be at least as long.
				// For example, xV {0,1,2} with yV {5,8,3} gives the points (0,5), (1,8) and (2,3).
				int seriesLen=xV.length;
				for(int k=0;k<seriesLen;k++){
					series.add(xV[k],yV[k]);
				}	
				
				dataset.addSeries(series);
			}
			
			else if(1 == i) {
				XYSeries series=new XYSeries(legends[1],1);
				
				double[] xV=(double[])xValues.get(0);
				double[] yV=(double[])yValues.get(i);
		
				int seriesLen=xV.length;
				for(int k=0;k<seriesLen;k++){
					series.add(xV[k],yV[k]);
				}	
				
				dataset.addSeries(series);

			}

		}
				
		return dataset;
  }
  
  /**
   * chart_type is passed to the constructor as the number of Y scales. Type 1 gets one yellow
   * series with a left axis; type 2 adds a red series and a right axis on scale 1. titles holds
   * the chart title at [0], the left Y title at [1], the X title at [2] and, for type 2 only, the
   * right Y title at [3].
   */
  @SuppressWarnings("static-access")
  public static XYMultipleSeriesRenderer getRenderer(String[] titles,String[] x_labels,int chart_type) {
  //	盲区                        1
  //	温度                        1   **
  //	车次 里数 油耗               2
  
  	XYMultipleSeriesRenderer renderer=new XYMultipleSeriesRenderer(chart_type);
  	
  	renderer.setChartTitle(titles[0]);
  	renderer.setAxisTitleTextSize(15);
  	renderer.setChartTitleTextSize(15);
  	renderer.setLabelsTextSize(15);
  	renderer.setLegendTextSize(15);
  	renderer.setLegendHeight(50);
  	
  	renderer.setShowGrid(false);
  	
  	renderer.setAxesColor(Color.WHITE);//坐标颜色
  	renderer.setLabelsColor(Color.WHITE);//标签颜色
  	
  	renderer.setZoomRate(1.1f);//缩放
  	
  	renderer.setBarSpacing(0.50);//设置柱形条之间大小
  	
  	renderer.setPanEnabled(true,false); //控制滚动能力
  	
  	renderer.setMargins(new int[] { 30, 20, 0, 15 });//设置图表距离
  	  	
    SimpleSeriesRenderer rt=new SimpleSeriesRenderer();
  	
  	rt.setColor(Color.YELLOW);
    renderer.addSeriesRenderer(rt);
    if(2 == chart_type){
       	SimpleSeriesRenderer r=new SimpleSeriesRenderer();
    	
       	r.setColor(Color.RED);
        renderer.addSeriesRenderer(r);
    }
        
    // Index 1 exists only when type 2 added the second renderer above, which is why the same guard
    // is repeated here.
    renderer.getSeriesRendererAt(0).setDisplayChartValues(true);
    if(2 == chart_type){
        renderer.getSeriesRendererAt(1).setDisplayChartValues(true);
        
    }
       
    renderer.setYTitle(titles[1]);//y 0轴 左
    
    renderer.setYAxisMin(0);
  	renderer.setYLabelsAlign(Paint.Align.LEFT);//对齐
  	renderer.setYLabelsColor(0, Color.WHITE);
    
    int len=x_labels.length;

    renderer.setXTitle(titles[2]);// x轴
    
  	// The range is 0 to len-1 so that each text label sits on one integer position. For example, 7
  	// labels give an x range of 0 to 6.
  	renderer.setXAxisMin(0);//设置x显示长度
  	renderer.setXAxisMax(len-1);   
   
    for(int k=0;k<len;k++){
  		renderer.addXTextLabel(k, x_labels[k]);
  	}
    
    renderer.setXLabelsAngle(-25);//倾斜
    // No numeric X labels are drawn, so only the text labels added above appear.
    renderer.setXLabels(0);//设定0标签 非0无标签
    renderer.setXLabelsColor(Color.WHITE);
    
    // These settings mirror the left axis but on scale 1, where series 1 from buildDataset is
    // plotted.
    if(2 == chart_type){
        renderer.setYTitle(titles[3],1);//y 1轴 右
        renderer.setYAxisAlign(Paint.Align.RIGHT,1);
        renderer.setYLabelsAlign(Paint.Align.LEFT,1);
        renderer.setYAxisMin(0,1);
      	renderer.setYLabelsColor(1, Color.WHITE);

  	}
  	
  	return renderer;
  }
  
}
