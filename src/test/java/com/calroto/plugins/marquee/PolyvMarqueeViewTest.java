package com.calroto.plugins.marquee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The marquee control. */
@RunWith(RobolectricTestRunner.class)
public class PolyvMarqueeViewTest {

    private Activity activity;
    private PolyvMarqueeView marquee;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        marquee = new PolyvMarqueeView(activity, null);
    }

    private void layout() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private PolyvMarqueeTextView addItem(MarqueeItem item) {
        PolyvMarqueeTextView text = new PolyvMarqueeTextView(activity, null, 0, item);
        text.setText("marquee");
        text.setTag(item);
        item.view = marquee;
        item.running = true;
        marquee.addView(text);
        return text;
    }

    @Test
    public void addItemListenerRunsAfterLayoutAndItemsAreRemoved() {
        AtomicInteger calls = new AtomicInteger();
        marquee.setCanAddItemListener(calls::incrementAndGet);
        activity.setContentView(marquee);
        assertEquals(0, calls.get());
        layout();
        assertEquals(1, calls.get());

        MarqueeItem item = new MarqueeItem();
        addItem(item);
        addItem(new MarqueeItem());
        marquee.removeAllItems();
        assertEquals(0, marquee.getChildCount());
        assertFalse(item.running);
        assertNull(item.view);
        assertNull(marquee.getAllItem());
    }

    @Test
    public void listenerRunsOnceThenAtOnceAndLeavingTheWindowStopsItems() {
        AtomicInteger calls = new AtomicInteger();
        marquee.setCanAddItemListener(calls::incrementAndGet);
        activity.setContentView(marquee);
        layout();
        marquee.requestLayout();
        layout();
        assertEquals(1, calls.get()); // one-shot before the first layout
        marquee.setCanAddItemListener(calls::incrementAndGet);
        assertEquals(2, calls.get()); // sizes known: runs right away

        // after a rotation a scrolling item restarts once the new size is laid out
        PolyvMarqueeTextView text = addItem(new MarqueeItem());
        layout();
        marquee.dispatchConfigurationChanged(new Configuration());
        assertNull(text.getAnimation());
        marquee.getViewTreeObserver().dispatchOnGlobalLayout(); // not idled: the scroll repeats forever
        assertNotNull(text.getAnimation());

        MarqueeItem item = (MarqueeItem) text.getTag();
        activity.setContentView(new FrameLayout(activity));
        assertEquals(0, marquee.getChildCount());
        assertFalse(item.running);
    }
}
