/*
 * Robolectric tests of the game centre. They sign in, open the main screen's find tab, read its
 * three game lists, and follow the intents the app starts into the category list, the game
 * details, screenshot preview, the download and the install or launch step. The `started` helper
 * waits for the app to start an activity matching a class name or action and returns its recorded
 * intent; `open` builds the next activity from that intent, so it runs with the extras the app put
 * there. The install intent, the saved APK, the app's progress log and the shadow package manager
 * show what the download and install steps did.
 */
package com.quavedex.mutual.find;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.beiing.flikerprogressbar.FlikerProgressBar;
import com.quavedex.mutual.AppTestBase;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.find.FindGameListActivity;
import com.quavedex.mutual.activity.find.GameDateilsActivity;
import com.quavedex.mutual.fragment.FindFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import me.iwf.photopicker.PhotoPreview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** B6: the game centre tab, a category's list, a game's details, download and install or open. */
public class GameCentreTest extends AppTestBase {

    /** Waits for the app to start an activity matching the class name or action and returns its Intent. */
    private static Intent started(String classOrAction) throws Exception {
        // A one-element array lets the lambda hand the match back, since it can only capture
        // effectively final locals; if several intents match, the loop keeps the last one.
        final Intent[] found = new Intent[1];
        waitFor(classOrAction, () -> {
            for (Intent i : startedActivities()) {
                // `&&` binds tighter than `||`, so an intent matches on its action alone, or on
                // its component's class name when it has one; implicit intents such as the install
                // `ACTION_VIEW` have no component.
                if (classOrAction.equals(i.getAction()) || i.getComponent() != null && classOrAction.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                }
            }
            // The predicate turns true as soon as any recorded intent has matched.
            return found[0] != null;
        });
        return found[0];
    }

    private static <A extends Activity> A open(Class<A> c) throws Exception {
        // `setup()` runs create, start and resume on an activity built with the captured intent,
        // so extras such as the game id reach it as the app sent them.
        return Robolectric.buildActivity(c, started(c.getName())).setup().get();
    }

    /** The texts of a list once the screen has been laid out. */
    private static String shown(Activity a, int listId) {
        // Idling the main looper for 20 ms first lets posted adapter and layout work run. A
        // missing view yields "" rather than failing, so `waitFor` predicates can poll before the
        // list exists.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        View list = a.findViewById(listId);
        return list == null ? "" : texts(list);
    }

    private static View row(Activity a, int listId, int position) {
        // Assumes the view with `listId` wraps a ViewGroup as its first child, and that this
        // ViewGroup holds the RecyclerView directly.
        ViewGroup refresh = (ViewGroup) ((ViewGroup) a.findViewById(listId)).getChildAt(0);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                // `findViewByPosition` returns null when that position is not laid out, so callers
                // must ask only for rows already on screen.
                return ((RecyclerView) refresh.getChildAt(i)).getLayoutManager().findViewByPosition(position);
            }
        }
        // Null when the wrapper holds no RecyclerView.
        return null;
    }

    /** Signs in, opens the main screen on the game centre tab and waits for its games. */
    private static MainActivity gameCentre(String phone) throws Exception {
        signIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_tab_find).performClick();
        // The wait ends once the `rv_fragment_jj` list shows that title; the hot and new lists are
        // read afterwards without a wait of their own.
        waitFor("games", () -> shown(main, R.id.rv_fragment_jj).contains("棋魂对弈"));
        return main;
    }

    @Test
    public void B6_browsesGamesOpensOneAndDownloadsIt() throws Exception {
        // Each test signs in with its own phone number.
        MainActivity main = gameCentre("13970140001");
        // `texts` puts a newline after each title, so these strings fix both the order and the
        // number of rows, e.g. two hot games and one new one.
        assertEquals("峡谷对决\n迷雾求生\n", shown(main, R.id.rv_fragment_hot));
        assertEquals("星际卡牌\n", shown(main, R.id.rv_fragment_new));
        assertEquals("极速赛车\n棋魂对弈\n", shown(main, R.id.rv_fragment_jj));
        assertTrue(texts(main).contains("游戏中心"));

        // a category's list
        main.findViewById(R.id.tv_hot_more).performClick();
        // The "more" click only records an intent; `open` is what actually starts the list screen
        // from it.
        FindGameListActivity list = open(FindGameListActivity.class);
        waitFor("list", () -> shown(list, R.id.rv_find_game_list).contains("迷雾求生"));
        // Compared as the whole screen text: title bar, each game's name, tagline and button
        // label, then the end-of-list footer.
        assertEquals("游戏列表\n峡谷对决\n5V5团队竞技\n下载\n迷雾求生\n百人生存射击\n下载\n没有更多了\n", texts(list));

        // a game of the tab opens its details
        row(main, R.id.rv_fragment_hot, 1).performClick();
        GameDateilsActivity game = open(GameDateilsActivity.class);
        waitFor("details", () -> "迷雾求生".equals(((TextView) game.findViewById(R.id.tv_game_detail_name)).getText().toString()));
        assertTrue(texts(game), texts(game).contains("迷雾求生\n百人生存射击\n游戏截图\n游戏简介\n跳伞落地，搜集物资，活到最后。\n"));
        // A delta of 0 demands exactly 4.0 stars.
        assertEquals(4.0f, ((RatingBar) game.findViewById(R.id.rb_game_details_star)).getRating(), 0);
        TextView open = game.findViewById(R.id.tv_open);
        assertEquals("下载", open.getText().toString());
        ViewGroup shots = game.findViewById(R.id.ll_game_detail_icon);
        // Three screenshot views, matching the three image URLs the preview receives below.
        assertEquals(3, shots.getChildCount());

        // the screenshots open large
        shots.performClick();
        Intent preview = started(PhotoPreview.class.getName());
        assertEquals(Arrays.asList(server.baseUrl() + "/img/game-4-a.png", server.baseUrl() + "/img/game-4-b.png", server.baseUrl() + "/img/game-4-c.png"),
                preview.getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS));
        // The preview built from the captured intent starts on the first of three pictures, hence
        // "1/3".
        assertTrue(texts(Robolectric.buildActivity(PhotoPreview.class, preview).setup().get()).contains("1/3"));

        // the download goes to the device's storage, then to the package installer
        open.performClick();
        FlikerProgressBar bar = game.findViewById(R.id.game_round_flikerbar);
        // The click swaps the download label for the progress bar at once, before any bytes
        // arrive.
        assertEquals(View.GONE, open.getVisibility());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Waits for the install request, which is only started once the download has finished.
        Intent install = started(Intent.ACTION_VIEW);
        File apk = new File(Environment.getExternalStorageDirectory(), "AutoUpdate/AutoUpdate.apk");
        // handed over as the app's content:// link with leave to read it, not as a file:// one
        assertEquals("content://com.quavedex.mutual.fileprovider/AutoUpdate/AutoUpdate.apk", install.getData().toString());
        // The read grant is tested as a bit in the flags, since other flags may be set too.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("下载完成", bar.getText().toString());
        // The saved file is opened as a zip; its `package.txt` names the game, confirming the
        // right archive was written to external storage.
        try (ZipFile zip = new ZipFile(apk)) {
            assertEquals("com.example.game.fog", new BufferedReader(new InputStreamReader(
                    zip.getInputStream(zip.getEntry("package.txt")), StandardCharsets.UTF_8)).readLine());
        }
        // the bar moved with the download (the app logs each step it shows)
        List<String> steps = new ArrayList<>();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("Update_log")) {
            // Keeps only the progress messages. The greedy `.*：` strips everything up to the last
            // full-width colon, so a message ending "：42" leaves "42".
            if (log.msg.startsWith("异步更新进度接收到的值")) {
                steps.add(log.msg.replaceAll(".*：", ""));
            }
        }
        // At least three steps ending at "100" means the bar received intermediate values and not
        // just the final one; the list is the failure message.
        assertTrue(steps.toString(), steps.size() >= 3 && "100".equals(steps.get(steps.size() - 1)));
    }

    @Test
    public void B6_tabLaidOutAnewShowsEachGameOnce() throws Exception {
        // Checks that rebuilding the tab's view reloads its lists rather than adding rows to them.
        MainActivity main = gameCentre("13970140002");
        Fragment tab = null;
        // Keeps the last FindFragment among the manager's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            tab = f instanceof FindFragment ? f : tab;
        }
        // `commitNow` runs each transaction synchronously, so the view is destroyed and rebuilt
        // before the wait.
        main.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        waitFor("games again", () -> shown(main, R.id.rv_fragment_jj).contains("棋魂对弈"));
        // The same rows as before: a second load replaces the lists and does not duplicate titles.
        assertEquals("峡谷对决\n迷雾求生\n", shown(main, R.id.rv_fragment_hot));
        assertEquals("极速赛车\n棋魂对弈\n", shown(main, R.id.rv_fragment_jj));
    }

    @Test
    public void B6_installedGameOpens_listRowDownloadsTheOthers() throws Exception {
        String pkg = "com.example.game.valley";
        // Registers the valley game as installed, with a launcher activity and a `MAIN`/`LAUNCHER`
        // filter, so the app can resolve an intent that starts it.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        pm.installPackage(info);
        ComponentName launcher = new ComponentName(pkg, pkg + ".GameActivity");
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);

        // Built directly with a `type` extra of "1"; this list shows the same two games as the hot
        // list's "more" screen.
        FindGameListActivity list = Robolectric.buildActivity(FindGameListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        waitFor("list", () -> shown(list, R.id.rv_find_game_list).contains("迷雾求生"));
        // The installed game's row offers "打开" (open), while the other row still offers "下载"
        // (download).
        assertTrue(texts(list).contains("峡谷对决\n5V5团队竞技\n打开\n迷雾求生\n百人生存射击\n下载\n"));
        row(list, R.id.rv_find_game_list, 0).findViewById(R.id.tv_item_lable).performClick();
        // Opening starts the registered launcher component itself.
        assertEquals(launcher, started(Intent.ACTION_MAIN).getComponent());
        View other = row(list, R.id.rv_find_game_list, 1);
        other.findViewById(R.id.tv_item_lable).performClick();
        // Tapping download hides that row's label while its own progress bar takes over.
        assertEquals(View.GONE, other.findViewById(R.id.tv_item_lable).getVisibility());
        // Only waits for the install request; the intent itself is checked in the first test.
        started(Intent.ACTION_VIEW);
        assertEquals("下载完成", ((TextView) other.findViewById(R.id.item_round_flikerbar)).getText().toString());

        // Details for id "1": the label turns to "打开" once the details load and the package is
        // found installed.
        GameDateilsActivity game = Robolectric.buildActivity(GameDateilsActivity.class, new Intent().putExtra("id", "1")).setup().get();
        TextView open = game.findViewById(R.id.tv_open);
        waitFor("details", () -> "打开".equals(open.getText().toString()));
        open.performClick();
        assertEquals(launcher, started(Intent.ACTION_MAIN).getComponent());
        // Opening an installed game never shows the download bar.
        assertEquals(View.GONE, game.findViewById(R.id.game_round_flikerbar).getVisibility());
    }

    @Test
    public void B6_downloadOfUnknownSizeIsWhole_failedOneInstallsNothing_tapBeforeDetailsWaits() throws Exception {
        // a download the server sends without its size is saved to its end
        FindGameListActivity list = Robolectric.buildActivity(FindGameListActivity.class, new Intent().putExtra("type", "1")).setup().get();
        waitFor("list", () -> shown(list, R.id.rv_find_game_list).contains("迷雾求生"));
        // `nextApk` tells the test server how to answer the next APK request; "unsized" omits the
        // length, as the comment above says.
        server.nextApk = "unsized";
        row(list, R.id.rv_find_game_list, 0).findViewById(R.id.tv_item_lable).performClick();
        try (ZipInputStream zip = new ZipInputStream(RuntimeEnvironment.getApplication().getContentResolver()
                .openInputStream(started(Intent.ACTION_VIEW).getData()))) {
            // Skips entries up to `classes.dex`. If that entry is missing, `getNextEntry()`
            // returns null and the test fails with an exception.
            while (!"classes.dex".equals(zip.getNextEntry().getName())) {
            }
            long size = 0;
            // Counts the bytes of that one entry until `read` reports no more.
            for (int n; (n = zip.read(new byte[8192])) > 0; ) {
                size += n;
            }
            // 2048 × 1024 = 2,097,152 bytes: the whole entry arrived even though no size was sent.
            assertEquals(2048 * 1024, size);
        }

        // a download that fails installs nothing, not the APK an earlier download left
        GameDateilsActivity game = Robolectric.buildActivity(GameDateilsActivity.class, new Intent().putExtra("id", "4")).setup().get();
        waitFor("details", () -> "下载".equals(text(game, R.id.tv_open)));
        server.nextApk = "error";
        game.findViewById(R.id.tv_open).performClick();
        // The wait ends once `nextApk` reads null again, which the server does when it has
        // answered with the error.
        waitFor("answer", () -> server.nextApk == null);
        // Fifty rounds of idling with 20 ms sleeps, about one second, give any late callback time
        // to start an install.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // No recorded intent may be an install request.
        for (Intent i : startedActivities()) {
            assertTrue(i.toString(), !Intent.ACTION_VIEW.equals(i.getAction()));
        }

        // the button tapped before the details arrive does nothing
        GameDateilsActivity early = Robolectric.buildActivity(GameDateilsActivity.class, new Intent().putExtra("id", "4")).create().get();
        early.findViewById(R.id.tv_open).performClick();
        assertEquals(View.GONE, early.findViewById(R.id.game_round_flikerbar).getVisibility());
    }
}
