/*
 * Walks the game-role screens from the place-order screen: adding a first role, adding a second
 * one from the role list, changing the default, editing, deleting and handing a role back to the
 * order. It then checks the server of the role on the placed order. Robolectric does not deliver
 * activity results, so each child screen's result code and Intent reach the order screen through
 * receiveResult. The role list is kept in an ActivityController so that pause().resume() makes it
 * load again after a child screen saves.
 */
package com.quavedex.mutual.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.shop.AddUserActivity;
import com.quavedex.mutual.activity.shop.UserManageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GameRoleTest extends ShopTestBase {

    @Test
    public void B3_managesGameRoles() throws Exception {
        String uInfo = signIn("13800080003").get("uInfo").getAsString();
        Activity place = placeOrderScreen("1", "3", "6.00");
        // A visible add_user_layout means the account has no role yet.
        waitFor("no role yet", () -> place.findViewById(R.id.add_user_layout).getVisibility() == View.VISIBLE);
        place.findViewById(R.id.add_user_layout).performClick();
        Intent addIntent = next(AddUserActivity.class);
        Activity add = Robolectric.buildActivity(AddUserActivity.class, addIntent).setup().get();
        fillRole(add, "夜行者", "QQ12区", 2, "qq1001");
        // apple_qq picks the platform that the order screen later shows as 苹果QQ大区.
        add.findViewById(R.id.apple_qq).performClick();
        add.findViewById(R.id.tv_add_sub).performClick();
        waitFor("saved", add::isFinishing);
        // Hands the saved role to the order screen, as the app would on returning.
        Shadows.shadowOf(place).receiveResult(addIntent, Shadows.shadowOf(add).getResultCode(), Shadows.shadowOf(add).getResultIntent());
        waitFor("role shown", () -> texts(place).contains("夜行者") && texts(place).contains("苹果QQ大区"));

        // the role row opens the role list; a second role is added there
        place.findViewById(R.id.ll_place_role).performClick();
        Intent manageIntent = next(UserManageActivity.class);
        ActivityController<UserManageActivity> mc = Robolectric.buildActivity(UserManageActivity.class, manageIntent).setup();
        UserManageActivity manage = mc.get();
        waitFor("list", () -> rows(manage) == 1);
        manage.findViewById(R.id.add_user).performClick();
        Activity add2 = Robolectric.buildActivity(AddUserActivity.class, next(AddUserActivity.class)).setup().get();
        fillRole(add2, "影子", "微信3区", 0, "wx2002");
        add2.findViewById(R.id.tv_add_sub).performClick();
        waitFor("saved", add2::isFinishing);
        // The list is resumed after the second role is saved so that it loads again, and it must
        // then hold two rows.
        mc.pause().resume();
        waitFor("two roles", () -> rows(manage) == 2);
        // Rune row 2 shows as 铭文 120级—139级, and the first role added is the default.
        assertTrue(texts(row(manage, 0)).contains("夜行者\n(qq1001)\n铭文 120级—139级\n默认角色"));

        // set the second as default: the list reloads with it first
        row(manage, 1).findViewById(R.id.tv_item_user_manage_role).performClick();
        // Once the default changes, the reloaded list must put 影子 first.
        waitFor("default", () -> rows(manage) == 2 && texts(row(manage, 0)).contains("影子"));
        assertTrue(texts(row(manage, 0)).contains("\n默认角色"));
        assertTrue(texts(row(manage, 1)).contains("夜行者\n(qq1001)\n铭文 120级—139级\n设为默认角色"));

        // edit the first role's name; its platform and rune level stay
        row(manage, 0).findViewById(R.id.tv_item_role_modify).performClick();
        Activity edit = Robolectric.buildActivity(AddUserActivity.class, next(AddUserActivity.class)).setup().get();
        // The edit screen opens with the role's fields filled in.
        assertEquals("影子", ((EditText) edit.findViewById(R.id.et_add_roleName)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_add_roleName)).setText("影子二号");
        edit.findViewById(R.id.tv_add_sub).performClick();
        waitFor("edited", edit::isFinishing);
        mc.pause().resume();
        waitFor("renamed", () -> rows(manage) == 2 && texts(row(manage, 0)).contains("影子二号"));
        JsonArray roles = post("/api/role/wzry", uInfo).getAsJsonArray("data");
        assertEquals("影子二号", roles.get(0).getAsJsonObject().get("roleName").getAsString());
        // Only the name changed, so runeLevel stays 99, the value stored for rune row 0 chosen for
        // 影子.
        assertEquals(99, roles.get(0).getAsJsonObject().get("runeLevel").getAsInt());

        // delete the other one after confirming
        row(manage, 1).findViewById(R.id.tv_item_role_delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定删除此角色？", Shadows.shadowOf(confirm).getMessage().toString());
        // Deletion happens only after the dialog's positive button, and the wait polls the server
        // until one role remains.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("deleted", () -> post("/api/role/wzry", uInfo).getAsJsonArray("data").size() == 1);
        assertEquals(1, rows(manage));

        // picking the row hands the role back to the order
        row(manage, 0).performClick();
        // The picked row's result carries the role back to the order screen.
        Shadows.shadowOf(place).receiveResult(manageIntent, Shadows.shadowOf(manage).getResultCode(), Shadows.shadowOf(manage).getResultIntent());
        assertTrue(texts(place).contains("影子二号"));
        // and the order goes with that role's game server
        ((EditText) place.findViewById(R.id.et_place_pwd)).setText("pw1");
        place.findViewById(R.id.place_order).performClick();
        waitFor("placed", () -> post("/api/order/list", uInfo, "role", "0", "page", "1").getAsJsonArray("data").size() == 1);
        // The placed order takes 微信3区, the game server typed for 影子, and not the first role's
        // server.
        assertEquals("微信3区", post("/api/order/list", uInfo, "role", "0", "page", "1").getAsJsonArray("data").get(0).getAsJsonObject().get("gameServer").getAsString());
    }

    /**
     * Each submit stops at the first missing field, in the order role name, inscription level,
     * then game account. The screen stays open throughout.
     */
    @Test
    public void B3_roleChecksShowTheirMessages() throws Exception {
        signIn("13800080004");
        Activity add = Robolectric.buildActivity(AddUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class)).setup().get();
        add.findViewById(R.id.tv_add_sub).performClick();
        assertEquals("请输入角色名", toast());
        ((EditText) add.findViewById(R.id.et_add_roleName)).setText("夜行者");
        ((EditText) add.findViewById(R.id.et_add_gameserver)).setText("QQ1区");
        add.findViewById(R.id.tv_add_sub).performClick();
        assertEquals("请选择铭文等级", toast());
        add.findViewById(R.id.tv_add_inscription).performClick();
        pick(0);
        add.findViewById(R.id.tv_add_sub).performClick();
        assertEquals("请输入游戏账号", toast());
        assertFalse(add.isFinishing());
    }

    /**
     * Opens the inscription picker and picks row rune between the text fields; the caller still
     * presses submit.
     */
    private static void fillRole(Activity add, String name, String server, int rune, String account) throws Exception {
        ((EditText) add.findViewById(R.id.et_add_roleName)).setText(name);
        ((EditText) add.findViewById(R.id.et_add_gameserver)).setText(server);
        add.findViewById(R.id.tv_add_inscription).performClick();
        pick(rune);
        ((EditText) add.findViewById(R.id.et_add_account)).setText(account);
    }
}
