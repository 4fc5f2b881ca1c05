/*
 * Holds the display settings for one marquee text: timing, repeat behaviour, mode, colour, alpha
 * and padding, each starting from a fixed default and exposed through getters that
 * PolyvMarqueeView reads. The package-private view and running fields link an item to its hosting
 * view; PolyvMarqueeView.removeAllItems resets both when the item's text view is removed.
 */
package com.calroto.plugins.marquee;

import android.graphics.Color;
import android.view.animation.Animation;

/**
 * 跑马灯单元实体
 */
public class MarqueeItem {
	public MarqueeItem() {
	}

	/**
	 * Set to null by removeAllItems, together with running becoming false, when the tagged text
	 * view is detached.
	 */
	PolyvMarqueeView view;
	boolean running;

	/**
	 * Used directly as the TranslateAnimation duration, so one full right-to-left pass takes 5000
	 * ms by default.
	 */
	private int duration = 5000;
	private int repeatMode = Animation.RESTART;
	/**
	 * Also applied to the fade animation, so in mode 3 the fade repeats as often as the scroll.
	 */
	private int repeatCount = Animation.INFINITE;
	/**
	 * PolyvMarqueeView scrolls modes 1, 3 and 4 and jumps the text between random spots for modes
	 * 2 and 5. Mode 3 adds a fade, and modes 4 and 5 keep the text in the top or bottom 10% of the
	 * view.
	 */
	private int mode = 1;
	/**
	 * The show/hide handler makes the text visible only when this is greater than 0.
	 */
	private int interval = DEFAULT_INTERVAL;
	/**
	 * In mode 3 a value of 0 or less hides the text view instead of fading it.
	 */
	private int alphaDuration = DEFAULT_ALPHA_DURATION;
	private boolean reverse = false;
	private boolean clickable = false;
	private int textColor = Color.BLUE;
	private int padding = 5;
	private int alpha = 255;
	private int startDelay = 0;

	/**
	 * 滚动时间，包含一次滑动的时间
	 *
	 * @return 滚动时间，单位毫秒
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * 滚动间隔时间
	 *
	 * @return 滚动间隔时间，单位毫秒
	 */
	public int getInterval() {
		return interval;
	}

	/**
	 * 每次重复滚动前的延迟时间
	 * 
	 * @return 延迟时间，单位毫秒
	 */
	public int getStartDelay() {
		return startDelay;
	}

	/**
	 * 重复次数，0表示不重复，-1表示无限循环
	 *
	 * @return 重复次数
	 */
	public int getRepeatCount() {
		return repeatCount;
	}

	/**
	 * 重复模式，有重新回到起始位置，由结束位置逆向回到起始位置
	 *
	 * @return 1表示RESTART，2表示REVERSE
	 */
	public int getRepeatMode() {
		return repeatMode;
	}

	/**
	 * 跑马灯透明度，0~255
	 *
	 * @return 透明度
	 */
	public int getAlpha() {
		return alpha;
	}

	/**
	 * 跑马灯文字颜色，ARGB
	 *
	 * @return 跑马灯文字颜色
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * 跑马灯padding值
	 *
	 * @return padding值
	 */
	public int getPadding() {
		return padding;
	}

	private static final int DEFAULT_INTERVAL = 1000;

	private static final int DEFAULT_ALPHA_DURATION = 1000;

	/**
	 * 返回模式
	 *
	 * @return 模式
	 */
	public int getMode() {
		return mode;
	}

	/**
	 * @return Alpha动画时间
	 */
	public int getAlphaDuration() {
		return alphaDuration;
	}

	/**
	 * @return 是否可点击
	 */
	public boolean isClickable() {
		return clickable;
	}

	/**
	 * 是否需要逆向
	 *
	 * @return boolean
	 */
	public boolean isReverse() {
		return reverse;
	}

}
