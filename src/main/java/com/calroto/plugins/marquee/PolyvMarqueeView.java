/*
 * Hosts marquee text views on a transparent RelativeLayout, each tagged with its MarqueeItem, and
 * moves them in one of two ways. Scrolling modes run a translate animation, plus a fade in mode 3,
 * and pick a new random height on each pass. Jumping modes run a main-looper handler loop that
 * alternately places the text at a random spot and hides it. A configuration change restarts both
 * styles after the next layout, and detaching from the window removes all views and pending
 * messages. The laidOut flag lets setCanAddItemListener add items immediately once the first
 * layout has happened.
 */
package com.calroto.plugins.marquee;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import java.util.Set;

/**
 * 跑马灯自定义控件类
 */
public class PolyvMarqueeView extends RelativeLayout {
	/**
	 * Returned by getAllItem; removeAllItems clears it and sets it to null, so null means the
	 * items were removed.
	 */
	private Set<MarqueeItem> items;

	/**
	 * Becomes true in onLayout; after that setCanAddItemListener calls its listener at once
	 * instead of waiting for a layout pass.
	 */
	private boolean laidOut;

	public PolyvMarqueeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PolyvMarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setBackgroundColor(Color.TRANSPARENT);
	}

	// Message 的 what：1 显示，2 隐藏；arg1 为隐藏时长，arg2 为显示时长
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			// Any other message type is ignored. Both types copy obj, arg1 and arg2 into the next
			// message, so show and hide keep alternating until removeMessages is called.
			if (msg.what != 1
					&& msg.what != 2)
				return;
			final PolyvMarqueeTextView textView = (PolyvMarqueeTextView) msg.obj;
			final MarqueeItem item = (MarqueeItem) textView.getTag();
			// removeAllItems clears the tag, so a pending message for a removed view ends the loop
			// here.
			if (item == null)
				return;
			Message m = null;
			if (msg.what == 1) {
				final LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
				// 模式 5：只在上下各 10% 的区域内显示
				if (item.getMode() != 5) {
					// Random top margin in [0, height - (text height + 2*stroke)); Math.min keeps
					// the range non-negative when the text is taller than the view. Example:
					// height 200, text 40, stroke 2 gives 0 to 156.
					layoutParams.topMargin = (int) (Math.random() * (getHeight() - Math.min(getHeight(), textView.getMeasuredHeight() + textView.getStrokeWidth() * 2)));
				} else {
					// Mode 5: a coin flip picks the top band or the bottom band, each 10% of the
					// height.
					if (Math.random() > 0.5) {
						float h = getHeight() * 0.1f;
						layoutParams.topMargin = (int) (Math.random() * h);
					} else {
						float h = getHeight() * 0.1f;
						int tH = textView.getMeasuredHeight() + textView.getStrokeWidth() * 2;
						// If the band is shorter than the text, the text is pinned to the bottom
						// edge. Height 200 gives a band of 20, so with tH 44 the margin is 156.
						// Height 1000 gives a band of 100, so the margin falls between 900 and
						// 956.
						if (h < tH) {
							layoutParams.topMargin = getHeight() - Math.min(getHeight(), tH);
						} else {
							layoutParams.topMargin = (int) (((int) (getHeight() - h))
									+ Math.random() * (int) (h - tH));
						}
					}
				}
				layoutParams.leftMargin = (int) (Math.random() * (getWidth() - Math.min(getWidth(), textView.getMeasuredWidth() + textView.getStrokeWidth() * 2)));
				textView.setLayoutParams(layoutParams);
				if (item.getInterval() > 0){
					textView.setVisibility(VISIBLE);
				}
				m = obtainMessage(2);
				m.obj = msg.obj;
				m.arg1 = msg.arg1;
				m.arg2 = msg.arg2;
				// Hides the text after arg2 ms, the display time.
				sendMessageDelayed(m, m.arg2);
			} else if (msg.what == 2) {
				textView.setVisibility(GONE);
				m = obtainMessage(1);
				m.obj = msg.obj;
				m.arg1 = msg.arg1;
				m.arg2 = msg.arg2;
				// Shows the text again at a new spot after arg1 ms, the hidden time.
				sendMessageDelayed(m, m.arg1);
			}

		}
	};

	/**
	 * Moves the text from x = width to minus (min(width, text width) + 2*stroke), so it enters at
	 * the right edge and fully leaves on the left. The animate flag decides whether the first pass
	 * also picks a new random height.
	 */
	private void startTextAnimation(final PolyvMarqueeTextView textView, final LayoutParams params, final MarqueeItem item, final boolean animate) {
		AnimationSet set = new AnimationSet(false);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				getWidth(), -(Math.min(getWidth(), textView.getMeasuredWidth()) + textView.getStrokeWidth() * 2), 0, 0);
		translateAnimation.setDuration(item.getDuration());
		// Keeps the view at its end offset between passes instead of snapping back.
		translateAnimation.setFillAfter(true);
		translateAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				if (animate) {
					// 模式 4：只在上下各 10% 的区域内滚动
					if (item.getMode() != 4) {
						params.topMargin = (int) (Math.random() * (getHeight() - Math.min(getHeight(), textView.getMeasuredHeight() + textView.getStrokeWidth() * 2)));
					} else {
						if (Math.random() > 0.5) {
							float h = getHeight() * 0.1f;
							params.topMargin = (int) (Math.random() * h);
						} else {
							float h = getHeight() * 0.1f;
							int tH = textView.getMeasuredHeight() + textView.getStrokeWidth() * 2;
							if (h < tH) {
								params.topMargin = getHeight() - Math.min(getHeight(), tH);
							} else {
								params.topMargin = (int) (((int) (getHeight() - h))
										+ Math.random() * (int) (h - tH));
							}
						}
					}
					textView.setLayoutParams(params);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				// For modes 1, 3 and 4, cancelling and moving the start time forward by startDelay
				// adds a pause before each repeated pass.
				if ((item.getMode() == 1 || item.getMode() == 4 || item.getMode() == 3) && item.getStartDelay() > 0){
					animation.cancel();
					animation.setStartTime(AnimationUtils.currentAnimationTimeMillis() + item.getStartDelay());
				}
				// Each repeat uses a new height, limited to the 10% bands in mode 4.
				if (item.getMode() != 4)
					params.topMargin = (int) (Math.random() * (getHeight() - Math.min(getHeight(), textView.getMeasuredHeight() + textView.getStrokeWidth() * 2)));
				else {
					if (Math.random() > 0.5) {
						float h = getHeight() * 0.1f;
						params.topMargin = (int) (Math.random() * h);
					} else {
						float h = getHeight() * 0.1f;
						int tH = textView.getMeasuredHeight() + textView.getStrokeWidth() * 2;
						if (h < tH) {
							params.topMargin = getHeight() - Math.min(getHeight(), tH);
						} else {
							params.topMargin = (int) (((int) (getHeight() - h))
									+ Math.random() * (int) (h - tH));
						}
					}
				}
				textView.setLayoutParams(params);
			}
		});
		translateAnimation.setRepeatCount(item.getRepeatCount());
		translateAnimation.setRepeatMode(item.getRepeatMode());
		// Fades from 1 to 0 and, with REVERSE, back again over each alphaDuration; it is only
		// added for mode 3.
		AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
		alphaAnimation.setDuration(item.getAlphaDuration());
		alphaAnimation.setFillAfter(true);
		alphaAnimation.setRepeatCount(item.getRepeatCount());
		alphaAnimation.setRepeatMode(Animation.REVERSE);
		// 模式 3：滚动时附带透明度渐变
		if (item.getMode() == 3) {
			set.addAnimation(alphaAnimation);
			if (item.getAlphaDuration() <= 0) {
				textView.setVisibility(GONE);
			}
		}
		set.addAnimation(translateAnimation);
		// A linear interpolator on the set gives constant scroll speed.
		set.setInterpolator(new LinearInterpolator());
		textView.startAnimation(set);
	}

	/**
	 * Removes the views and any pending show and hide messages so the handler loop stops.
	 */
	private void stopMarquee() {
		removeAllItems();
		handler.removeMessages(1);
		handler.removeMessages(2);
	}

	/**
	 * 删除所有跑马灯视图，并终止跑马灯滚动
	 */
	public void removeAllItems() {
		// Always takes child 0 because removing a view shifts the rest. Clearing the tag makes
		// pending handler and layout callbacks for this view return early.
		while(getChildCount() > 0){
			View view = getChildAt(0);
			view.clearAnimation();
			if (view.getTag() instanceof MarqueeItem) {
				((MarqueeItem) view.getTag()).running = false;
				((MarqueeItem) view.getTag()).view = null;
			}
			view.setTag(null);
			removeView(view);
		}
		if (items != null) {
			items.clear();
			items = null;
		}
	}

	/**
	 * 获取跑马灯Item列表，包含正在显示和未显示的，如果为null表示已经被移除
	 *
	 * @return 跑马灯Item列表
	 */
	public Set<MarqueeItem> getAllItem() {
		return items;
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Each tagged text view has its animation cleared and waits for its next layout, when the
		// new size is known, before it moves again.
		for (int i = 0; i < getChildCount(); i++){
			View view = getChildAt(i);
			if (view.getTag() instanceof MarqueeItem && view instanceof PolyvMarqueeTextView){
				final PolyvMarqueeTextView textView = (PolyvMarqueeTextView) view;
				final LayoutParams params = (LayoutParams) textView.getLayoutParams();
				final MarqueeItem item = (MarqueeItem) view.getTag();
				textView.clearAnimation();
				textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// API 16 renamed the remove method; the listener removes itself so it runs
						// only once.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						// The tag is null if the view was removed before this layout pass.
						if (textView.getTag() == null)
							return;
						// Scrolling modes restart their animation. Jumping modes only get a new
						// position, while their handler loop keeps running.
						if (item.getMode() == 1
								|| item.getMode() == 3
								|| item.getMode() == 4) {
							startTextAnimation(textView, params, item, true);
						} else if (item.getMode() == 2
								|| item.getMode() == 5) {
							if (item.getMode() != 5)
								params.topMargin = (int) (Math.random() * (getHeight() - Math.min(getHeight(), textView.getMeasuredHeight() + textView.getStrokeWidth() * 2)));
							else {
								if (Math.random() > 0.5) {
									float h = getHeight() * 0.1f;
									params.topMargin = (int) (Math.random() * h);
								} else {
									float h = getHeight() * 0.1f;
									int tH = textView.getMeasuredHeight() + textView.getStrokeWidth() * 2;
									if (h < tH) {
										params.topMargin = getHeight() - Math.min(getHeight(), tH);
									} else {
										params.topMargin = (int) (((int) (getHeight() - h))
												+ Math.random() * (int) (h - tH));
									}
								}
							}
							params.leftMargin = (int) (Math.random() * (getWidth() - Math.min(getWidth(), textView.getMeasuredWidth() + textView.getStrokeWidth() * 2)));
							textView.setLayoutParams(params);
						}
					}
				});
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops pending messages that would otherwise keep repositioning detached views.
		stopMarquee();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		laidOut = true;
	}

	/**
	 * 设置监听来动态添加跑马灯
	 *
	 * @param listener Layout监听
	 */
	public void setCanAddItemListener(final ViewTreeObserver.OnGlobalLayoutListener listener) {
		if (listener == null)
			return;
		// Before the first layout, a one-shot wrapper removes itself and then calls the listener
		// on the first layout pass.
		if (laidOut){
			listener.onGlobalLayout();
		} else {
			getViewTreeObserver().addOnGlobalLayoutListener(
					new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
								getViewTreeObserver().removeOnGlobalLayoutListener(this);
							else
								getViewTreeObserver().removeGlobalOnLayoutListener(this);
							listener.onGlobalLayout();
						}
					});
		}
	}
}
