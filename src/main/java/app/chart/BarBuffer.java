/*
 * Turns a bar data set into a flat float array of rectangles, four floats per bar in the order
 * left, top, right, bottom, measured in chart values rather than pixels, with heights multiplied
 * by scaleY. A plain entry gives one rectangle from zero to its value, while a stacked entry gives
 * one rectangle per segment: positive segments pile up from zero and negative ones fill upward
 * from the entry's negative sum. addBar writes at the index inherited from ChartBuffer and
 * advances it, and buildBuffer resets that index when it finishes, so the next build overwrites
 * from the start.
 */
package app.chart;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.data.BarDataSet;

/**
 * Buffer class for bar chart.
 * 
 * 条形图，具体可以看该类的子类
 */
public class BarBuffer extends ChartBuffer<BarDataSet> {

	protected int dataSetIndex = 0;

	/** width of the bars */
	protected float barWidth = 1f;

	protected int dataSetCount = 1;

	protected boolean inverted = false;

	/**是否有堆砌的图表*/
	protected boolean stacked = false;

	/**
	 * Initialization with buffer-size.
	 */
	public BarBuffer(int size, int dataSetCount, boolean stacked) {

		super(size);
		this.dataSetCount = dataSetCount;
		this.stacked = stacked;
	}

	public void buildBuffer(BarDataSet data) {

		float barWidthHalf = barWidth / 2f;

		// The loop bound is the entry count times scaleX, so a scaleX below 1 covers only the
		// leading entries; for example, 10 entries with scaleX 0.5 give a bound of 5.0 and bars
		// for indexes 0 to 4.
		float size = data.getEntryCount() * scaleX;

		// 步进，遍历buffer缓存，依次存入数据值
		for (int i = 0; i < size; i++) {

			BarEntry e = data.getEntryForIndex(i);
			if (e == null)
				continue;
			float x = e.getX();
			float y = e.getY();

			float[] vals = e.getYVals();

			if (!stacked || vals == null) {
				// 坐标系中的距离，而不是像素

				float left = x - barWidthHalf;

				float top;
				float bottom;
				float right = x + barWidthHalf;

				// Inversion swaps which edge holds the value: y = -3 gives top 0 and bottom -3
				// normally, and top -3 and bottom 0 when inverted.
				if (inverted) {
					bottom = y >= 0 ? y : 0;
					top = y <= 0 ? y : 0;
				} else {
					top = y >= 0 ? y : 0;
					bottom = y <= 0 ? y : 0;
				}

				// Only the edge away from the zero baseline is scaled; y = 4 with scaleY 0.5 gives
				// top 2 and bottom 0.
				if (top != 0)
					top *= scaleY;
				else
					bottom *= scaleY;

				addBar(left, top, right, bottom);
			}

			else {
			 
				float posY = 0f;
				// Negative segments start at the lowest point of the stack and climb toward zero.
				// For vals {2, -1, 3} with a negative sum of 1, the rectangles span 0 to 2, -1 to
				// 0 and 2 to 5.
				float negY = -e.getNegativeSum();
				float yStart = 0f;

				// fill the stack
				for (int k = 0; k < vals.length; k++) {

					float value = vals[k];

					// A zero segment, while either running sum is still zero, becomes a
					// zero-height rectangle at 0 and leaves both sums unchanged.
					if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
						// Take care of the situation of a 0.0 value, which
						// overlaps a non-zero bar
						y = value;
						yStart = y;
					} else if (value >= 0.0f) {
						y = posY;
						yStart = posY + value;
						posY = yStart;
					} else {
						y = negY;
						yStart = negY + Math.abs(value);
						negY += Math.abs(value);
					}

					float left = x - barWidthHalf;
					float right = x + barWidthHalf;

					float top;
					float bottom;

					if (inverted) {
						bottom = y >= yStart ? y : yStart;
						top = y <= yStart ? y : yStart;
					} else {
						top = y >= yStart ? y : yStart;
						bottom = y <= yStart ? y : yStart;
					}

					// multiply the height of the rect with the phase
					top *= scaleY;
					// Both edges are scaled here, because a stack segment can sit away from the
					// baseline.
					bottom *= scaleY;

					addBar(left, top, right, bottom);
				}
			}
		}

		reset();
	}

	/**
	 * The buffer needs room for four floats per rectangle; a bar beyond its length throws
	 * ArrayIndexOutOfBoundsException.
	 */
	protected void addBar(float left, float top, float right, float bottom) {

		buffer[index++] = left;
		buffer[index++] = top;
		buffer[index++] = right;
		buffer[index++] = bottom;
	}

	public void setDataSetIndex(int index) {
		this.dataSetIndex = index;
	}

	public void setInverted(boolean inverted) {
		this.inverted = inverted;
	}

	public void setBarWidth(float barWidth) {
		this.barWidth = barWidth;
	}

}
