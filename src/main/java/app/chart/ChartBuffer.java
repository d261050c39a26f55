package app.chart;

/**
 * Buffer base class.
 * 
 *  包装类，具体可以看该类的子类
 */
public abstract class ChartBuffer<T> {

	/** float-buffer that holds the data points to draw */
	public final float[] buffer;

	/** index in the buffer */
	protected int index = 0;

	/**
	 * scaleX limits how many entries are built, and scaleY multiplies bar heights.
	 */
	protected float scaleX = 1f, scaleY = 1f;

	protected int from = 0;

	protected int to = 0;

	/**
	 * Initialization with buffer-size.
	 */
	public ChartBuffer(int size) {
		buffer = new float[size];
	}

	/**
	 * Sets the scaling-factor for the buffer.
	 */
	public void setScale(float scaleX, float scaleY) {
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * Resets the index to zero. 重置数据索引位置。
	 */
	public void reset() {
		index = 0;
	}

	/**
	 * Returns the size (length) of the buffer array.返回当前缓存数据大小
	 */
	public int size() {
		// This is the array capacity, not the number of values written.
		return buffer.length;
	}
}
