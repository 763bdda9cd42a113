/*
 * Tests the home screen's two drawers. A row in the left list switches the title to that menu, and
 * the setting_tv view opens SettingActivity. The right grid lists three kits, and the first opens
 * FindNewsContainersActivity with its MenuEntity.
 */
package app.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.drabetro.cloud.activities.FindNewsContainersActivity;
import com.drabetro.cloud.activities.HomeBaseActivity;
import com.drabetro.cloud.activities.SettingActivity;
import com.drabetro.cloud.entities.MenuEntity;
import com.wondertek.cj_yun.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import testing.AppTest;

/** The home screen's side drawers: the left one switches the menu and opens settings, the right one holds the kit. */
public class SideMenuFragmentTest extends AppTest {

    @Test
    public void leftMenuSwitchesTheHomeMenuAndOpensSettings() {
        HomeBaseActivity home = startHome();
        ((DrawerLayout) home.findViewById(R.id.home_drawer)).openDrawer(GravityCompat.START, false);
        ((ListView) home.findViewById(R.id.frameleft_listview)).performItemClick(null, 4, 0);
        // Row 4 of the left list is the 精选 menu, so after idle the title shows it.
        idle();
        assertEquals("精选", ((TextView) home.findViewById(R.id.home_title)).getText().toString());

        home.findViewById(R.id.setting_tv).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        // The intent is replayed in a built SettingActivity to check that the screen shows 设置.
        assertNotNull(findText(start(Robolectric.buildActivity(SettingActivity.class, intent)).getWindow().getDecorView(), "设置"));
    }

    @Test
    public void rightMenuShowsTheKitGridAndOpensAKit() {
        HomeBaseActivity home = startHome();
        GridView kits = home.findViewById(R.id.right_menu_gridview);
        List<String> names = new ArrayList<>();
        // Names are read from the adapter's items, not from drawn views, so the grid need not be
        // laid out.
        for (int i = 0; i < kits.getAdapter().getCount(); i++) {
            names.add(((MenuEntity) kits.getAdapter().getItem(i)).getName());
        }
        assertEquals(List.of("热点", "发现", "天气"), names);

        kits.performItemClick(null, 0, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(FindNewsContainersActivity.class.getName(), intent.getComponent().getClassName());
        // The first kit, 热点, passes its MenuEntity as a serializable extra with menu id 701.
        assertEquals(701, ((MenuEntity) intent.getSerializableExtra("MenuEntity")).getMenuid());
    }
}
