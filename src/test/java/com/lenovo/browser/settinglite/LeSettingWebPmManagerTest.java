/*
 * Checks how the permission manager stores per-site decisions, keyed by host and by permission
 * type (the last argument). Entries are added, looked up, grouped for the settings list and
 * deleted, and the per-type switch values are saved and read back. Each step builds on the state
 * left by the calls before it, so the order of calls matters.
 */
package com.lenovo.browser.settinglite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lenovo.browser.TestStatics;
import com.lenovo.browser.settinglite.model.LeWebPermissionItemModel;
import com.lenovo.browser.settinglite.model.LeWebPermissionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** Per-site camera / microphone / location decisions and the per-type switches. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeSettingWebPmManagerTest {

    @Test
    public void siteDecisionsAreKeptPerPermissionType() {
        Context context = TestStatics.freshContext();
        LeSettingWebPmManager pm = LeSettingWebPmManager.getInstance();
        pm.addWebPermissionData(context, new LeWebPermissionItemModel(1, "a.example"), 1);
        pm.addWebPermissionData(context, new LeWebPermissionItemModel(0, "b.example"), 1);
        pm.addWebPermissionData(context, new LeWebPermissionItemModel(0, "a.example"), 1);
        pm.addWebPermissionData(context, new LeWebPermissionItemModel(1, "c.example"), 3);

        // After a.example was added under type 1 with 1 and then with 0, the lookup reports 0. The
        // type is part of the key: c.example saved under type 3 is absent from type 1, and
        // a.example is absent from type 2.
        assertEquals(0, pm.getHostIsInList(context, "a.example", 1).getmState());
        assertNull(pm.getHostIsInList(context, "c.example", 1));
        assertEquals(1, pm.getHostIsInList(context, "c.example", 3).getmState());
        assertNull(pm.getHostIsInList(context, "a.example", 2));

        // Type 1 lists two groups, the first with state 1 and one host and the second with two
        // hosts. The counts add up to all three type 1 additions, so the repeated a.example is
        // listed again rather than dropped.
        List<LeWebPermissionModel> groups = pm.getWebPermissUIList(context, 1);
        assertEquals(2, groups.size());
        assertEquals(1, groups.get(0).getmState());
        assertEquals(1, groups.get(0).getmHostList().size());
        assertEquals(2, groups.get(1).getmHostList().size());

        // Deleting a.example under type 1 leaves no lookup result for it and only one group. That
        // shows both of its entries go. Type 2 never got a decision and lists nothing.
        pm.deleteWebPermissionData(context, new LeWebPermissionItemModel(1, "a.example"), 1);
        assertNull(pm.getHostIsInList(context, "a.example", 1));
        assertEquals(1, pm.getWebPermissUIList(context, 1).size());
        assertTrue(pm.getWebPermissUIList(context, 2).isEmpty());

        // The type 2 switch reads 1 before anything is saved. Saving 2 for type 2 changes that
        // type only, so type 1 still reads 1.
        assertEquals(1, pm.getWebSwState(context, 2));
        pm.saveWebSwState(context, 2, 2);
        assertEquals(2, pm.getWebSwState(context, 2));
        assertEquals(1, pm.getWebSwState(context, 1));
    }
}
