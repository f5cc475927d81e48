package com.miraro.android.view.list;

import static org.robolectric.Shadows.shadowOf;
import android.app.Activity;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScratchPinnedTest {
    @Test
    public void pinned() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GenListView list = new GenListView(activity);
        list.setDisplaySectionHeadersEnabled(true);
        list.updateIndexer(new String[] {"A", "B"}, new int[] {2, 2});
        activity.setContentView(list);
        list.setCount(4);
        shadowOf(Looper.getMainLooper()).idle();
        list.configureHeaderView(0);
        java.lang.reflect.Field f = BaseListView.class.getDeclaredField("mHeaderView");
        f.setAccessible(true);
        android.view.View h = (android.view.View) f.get(list);
        System.out.println("HEADER=" + ((android.widget.TextView) h.findViewById(com.zenlalio.android.calendar.R.id.list_separator_text_view)).getText());
    }
}
