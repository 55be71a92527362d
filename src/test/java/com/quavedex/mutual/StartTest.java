/*
 * Checks the app's start against the stub server. A signed-in user who opens the launcher is
 * forwarded to MainActivity, whose home tab and four other tabs each show data they loaded;
 * separately, a tab label switches to its checked colour. The window is 1600 dp tall, so lists lay
 * out more items, which texts() can only read once they are laid out.
 */
package com.quavedex.mutual;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import com.quavedex.mutual.activity.my.LoginActivity;
import com.quavedex.mutual.view.MyRadioButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start: the launcher forwards a signed-in user to the main screen, whose five tabs show what they loaded. */
@Config(qualifiers = "w360dp-h1600dp")
public class StartTest extends AppTestBase {

    @Test
    public void start_launcherOpensMainScreenWhoseTabsShowWhatTheyLoaded() throws Exception {
        // Stores a session first, so the login screen has a user to forward.
        signIn("13800000020");
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        // The login screen closes itself instead of showing the form; the forward intent is then
        // found among the started activities.
        assertTrue(login.isFinishing());
        Intent forward = null;
        for (Intent i : startedActivities()) {
            if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                forward = i;
            }
        }
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, forward).setup().get();
        // Each wait runs the main looper until the expected text appears, for up to 10 s.
        waitFor("home tab: venue card", () -> texts(main).contains("星火电竞馆"));
        String[] tabs = {"游戏中心", "线下飞", "消息", "我的"};
        int[] ids = {R.id.main_tab_find, R.id.main_tab_store, R.id.main_tab_message, R.id.main_tab_my};
        // Entries pair with tabs by index. The newline in the third entry asks for two consecutive
        // TextViews, since texts() ends each text with a newline.
        String[] loaded = {"峡谷对决", "陪玩上分", "官方公告\n五一上分节", "玩家小王"};
        for (int t = 0; t < tabs.length; t++) {
            main.findViewById(ids[t]).performClick();
            final String expected = loaded[t];
            waitFor(tabs[t] + " tab shows " + expected, () -> texts(main).contains(expected));
        }
    }

    @Test
    public void tabLabelShowsTheColoursItsLayoutSets() {
        MyRadioButton tab = new MyRadioButton(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.radio_text, "首页").addAttribute(R.attr.radio_text_color, "#000000")
                .addAttribute(R.attr.radio_text_check_color, "#1E88E5").build());
        // The label is the tab's second child; its colour comes from radio_text_color until the
        // tab is checked.
        TextView label = (TextView) tab.getChildAt(1);
        assertEquals(Color.BLACK, label.getCurrentTextColor());
        tab.performClick();
        assertEquals(Color.parseColor("#1E88E5"), label.getCurrentTextColor());
    }
}
