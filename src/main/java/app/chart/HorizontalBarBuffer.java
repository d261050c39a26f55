/*
 * Builds the same rectangles as BarBuffer but for bars that grow sideways: the value edges go into
 * the left and right slots and the entry's x span goes into top and bottom. Unlike the parent, the
 * stacked path has no special case for zero values.
 */
package app.chart;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.data.BarDataSet;

/**
 * Buffer class for horizontal bar chart.
 * 
 * 水平条形图
 */
public class HorizontalBarBuffer extends BarBuffer {

	/**
	 * Initialization with buffer-size.
	 */
	public HorizontalBarBuffer(int size, int dataSetCount, boolean stacked) {
		super(size, dataSetCount, stacked);
	}

	@Override
	public void buildBuffer(BarDataSet data) {

		float barWidthHalf = barWidth / 2f;

		// As in the parent, scaleX limits how many entries are visited; 8 entries with scaleX 0.25
		// give bars for indexes 0 and 1.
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
				float left = x - barWidthHalf;

				float top;
				float bottom;

				if (inverted) {
					bottom = y >= 0 ? y : 0;
					top = y <= 0 ? y : 0;
				} else {
					// 正数
					top = y >= 0 ? y : 0;
					// 负数
					bottom = y <= 0 ? y : 0;
				}

				if (top != 0)
					top *= scaleY;
				else
					bottom *= scaleY;

				// The slots are written as left = bottom value, top = x + half width, right = top
				// value, bottom = x - half width, which turns the vertical bar sideways.
				addBar(bottom, x + barWidthHalf, top, left);

			} else {

				float posY = 0f;
				float negY = -e.getNegativeSum();
				float yStart = 0f;

				// fill the stack
				for (int k = 0; k < vals.length; k++) {

					float value = vals[k];

					// A zero value takes the positive branch here, so vals {2, 0} make a second
					// segment of zero width at 2.
					if (value >= 0.0f) {
						y = posY;
						yStart = posY + value;
						posY = yStart;
					} else {
						y = negY;
						yStart = negY + Math.abs(value);
						negY += Math.abs(value);
					}

					float left = x - barWidthHalf;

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
					bottom *= scaleY;

					addBar(bottom, x + barWidthHalf, top, left);
				}
			}
		}

		// The write index goes back to zero so the next build starts at the front of the buffer.
		reset();
	}
}
