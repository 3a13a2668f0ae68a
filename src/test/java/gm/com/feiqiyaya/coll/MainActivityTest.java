package gm.com.feiqiyaya.coll;

import static gm.com.feiqiyaya.coll.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithEveryViewOnScreen() throws Exception {
        MainActivity activity = TestSupport.openMain();
        ViewGroup list = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.game_order).getParent());
        assertEquals(27, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(list.getChildAt(i).isShown());
        }
    }

    @Test
    public void startAsksForStorageThenInitialisesAndSignsIn() throws Exception {
        MainActivity activity = TestSupport.openMain();
        TestSupport.server();
        TestSupport.allowStorage(activity);
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("token"));
        assertTrue(ShadowToast.showedToast("初始化完成"));
    }
}
