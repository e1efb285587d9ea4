package com.lenovo.browser.home.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.lenovo.browser.LeMainActivity;
import com.lenovo.browser.R;
import com.lenovo.browser.StartApp;
import com.lenovo.browser.UserSteps;
import com.lenovo.browser.home.LeExploreFrg;
import com.lenovo.browser.home.manager.LeHomeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J39: the pad's tab strip: "+" opens a new tab and shows it, a label's close button closes its tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = UserSteps.PAD, shadows = StartApp.NoNativeCipher.class)
public class LePadTitleBarViewTest {

    @After
    public void leave() {
        UserSteps.leave();
    }

    @Test
    public void plusOpensTabAndLabelCloseClosesIt() {
        LeMainActivity activity = UserSteps.start();
        RecyclerView labels = (RecyclerView) UserSteps.assertShown(activity, R.id.rv_label);
        LeExploreFrg first = LeHomeManager.getInstance().getCurrentExplore();
        assertEquals(1, labels.getAdapter().getItemCount());

        UserSteps.click(activity, R.id.fl_add_frg);
        assertEquals(2, labels.getAdapter().getItemCount());
        assertEquals(2, LeHomeManager.getInstance().getVpAdapter().getCount());
        LeExploreFrg added = LeHomeManager.getInstance().getCurrentExplore();
        assertNotSame(first, added);
        assertTrue(added.isAdded());

        UserSteps.click(labels.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fl_delete));
        assertEquals(1, labels.getAdapter().getItemCount());
        assertEquals(1, LeHomeManager.getInstance().getVpAdapter().getCount());
        assertSame(first, LeHomeManager.getInstance().getCurrentExplore());
    }
}
