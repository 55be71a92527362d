/*
 * Form screen for creating or editing a game role: it collects role name, account, game server, a
 * rune level chosen from a picker and a platform chosen from four options, then posts them to
 * Constant.ADD_ROLE. When the launching intent carries "modity" true, the fields are pre-filled
 * from a RoleBean extra and that role's id is added to the request. The platform choice is stored
 * as an osType/appType pair and the rune picker stores a level id; getRequestParams reads both
 * when the user submits. A successful request finishes the screen and can return a refresh result
 * to the caller.
 */
package com.quavedex.mutual.activity.shop;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.RoleBean;
import com.quavedex.mutual.model.PopupLevelUtil;
import com.quavedex.mutual.view.SelectPlatformView;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.HideKeyboard;
import com.prirevo.commonlibrary.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class AddUserActivity extends BaseNewActivity {

    @BindView(R.id.tv_add_inscription)
    TextView tv_add_inscription;

    @BindView(R.id.tv_add_sub)
    TextView tv_add_sub;

    @BindView(R.id.et_add_roleName)
    EditText et_add_roleName;

    @BindView(R.id.et_add_account)
    EditText et_add_account;

    @BindView(R.id.et_add_gameserver)
    EditText et_add_gameserver;

    private PopupLevelUtil popupLevelUtil;
    private SelectPlatformView select_plat;

    /**
     * These defaults, osType 2 and appType 2, are the pair for platform option 1, so a submit that
     * never touches the platform selector sends that pair.
     */
    private int appType=2;
    private int osType=2;
    private int runeLevel;//符文等级ID
    private int gameServer=50;//大区
    /**
     * True when editing an existing role. It is read from the intent in beforeInitView and checked
     * in initView and getRequestParams, so it must be set before either of those runs.
     */
    private boolean modity=false;
    /**
     * Assigned only in edit mode; getRequestParams reads its id only when modity is true.
     */
    private RoleBean roleBean;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_add_user);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.add_user_title));
        // A missing extra means add mode.
        modity=getIntent().getBooleanExtra("modity",false);
    }

    @Override
    public void initView() {
         select_plat=(SelectPlatformView)findViewById(R.id.select_plat);
        select_plat.setOnSelectPlatListener(new SelectPlatformView.SelectPlatListener(){
            @Override
            public void onResult(int num) {
                // For options 1 to 4 the switch overwrites this value. For any other value,
                // appType keeps the raw number, osType keeps its previous value and a toast is
                // shown.
                appType=num;
                // Option-to-pair mapping as osType/appType: 1 gives 2/2, 2 gives 2/1, 3 gives 1/2
                // and 4 gives 1/1.
                switch (num) {
                    case 1:
                        osType = 2;
                        appType = 2;
                        break;
                    case 2:
                        osType = 2;
                        appType = 1;
                        break;
                    case 3:
                        osType = 1;
                        appType = 2;
                        break;
                    case 4:
                        osType = 1;
                        appType = 1;
                        break;
                    default:
                        showToast("异常重新提交");
                }
            }
        });

        popupLevelUtil =new PopupLevelUtil(AddUserActivity.this,Constant.getRuneLevel()) {
            @Override
            public void onResult(int options) {
            }

            @Override
            public void RuneLevel(int position) {
                // Converts the picker row into the level id stored at that index of
                // Constant.getRuneLevel(), then shows that id's label. The id, not the row
                // position, is what gets submitted.
                runeLevel= Constant.getRuneLevel().keyAt(position);
                tv_add_inscription.setText(Constant.getRuneLevel(runeLevel));
            }
        };
        if(modity){
            roleBean=(RoleBean)getIntent().getSerializableExtra("roleBean");
            et_add_roleName.setText(roleBean.getRoleName());
            et_add_account.setText(roleBean.getAccount());
            et_add_gameserver.setText(roleBean.getGameServer());
            tv_add_inscription.setText(Constant.getRuneLevel(roleBean.getRuneLevel()));
            runeLevel=roleBean.getRuneLevel();
            // Inverse of the selector mapping, with both types compared as strings. For example,
            // osType "1" with appType "1" selects option 4 and osType "1" with any other appType
            // selects 3; any other osType picks 2 or 1 by the same appType test.
            if("1".equals(roleBean.getOsType())){
                if("1".equals(roleBean.getAppType())){
                    select_plat.defalut(4);
                }else {
                    select_plat.defalut(3);
                }
            }else {
                if("1".equals(roleBean.getAppType())){
                    select_plat.defalut(2);
                }else {
                    select_plat.defalut(1);
                }
            }
        }
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> params = new HashMap<>();
        // The id is the only parameter that differs between add and edit.
        if(modity){
            params.put("id",roleBean.getId());
        }
        params.put("osType",osType);
        params.put("appType",appType);
        // Text is sent exactly as typed. On the submit path in onClick, isInfoPre has already
        // rejected an empty role name, game server or account.
        params.put("gameServer",et_add_gameserver.getText().toString());
        params.put("roleName",et_add_roleName.getText().toString());
        params.put("account",et_add_account.getText().toString());
        params.put("runeLevel",runeLevel);
        params.put("isDefault",false);
        return params;
    }

    @Override
    public String getRequestURL() {
        return Constant.ADD_ROLE;
    }

    @Override
    public void afterInitView() {
    }

    @Override
    public void bindListener() {
        tv_add_sub.setOnClickListener(this);
        tv_add_inscription.setOnClickListener(this);
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // Only the ADD_ROLE response closes the screen; other URLs reaching this callback are left
        // to the base class.
        if ( getRequestURL().equals(r.getUrl())) {
            // Result code 300 is set only when the caller passed "refresh" true. Inside this
            // branch the extra is known to be present, so the returned refresh value is always
            // true.
            if(getIntent().getBooleanExtra("refresh",false)) {
                Intent intent=new Intent();
                intent.putExtra("refresh", getIntent().getBooleanExtra("refresh", true));
                setResult(300,intent);
            }
                finish();
        }
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        showToast(r.getrMessage());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_inscription:
                popupLevelUtil.ShowOnePickerView("等级选择");
                break;
            case R.id.tv_add_sub:
                // isInfoPre returns an empty string when every field is filled. Otherwise it
                // returns the prompt for the first empty field, which is shown instead of sending
                // the request.
                if(StringUtil.isEmpty(isInfoPre())){
                    getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
                }else {
                    showToast(isInfoPre());
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order: role name, game server, rune level label, then account.
     * Returns the prompt resource for the first empty one, or "" when all are filled. The rune
     * level is judged by its label text, so it counts as filled once the picker or the edit-mode
     * pre-fill has set that label.
     */
    private String isInfoPre(){
        return StringUtil.isEmpty(et_add_roleName.getText().toString())?getResources().getString(R.string.place_role_name):
                StringUtil.isEmpty(et_add_gameserver.getText().toString())?getResources().getString(R.string.place_role_gameserver):
                        StringUtil.isEmpty(tv_add_inscription.getText().toString())?getResources().getString(R.string.place_role_runeLevel):
                                StringUtil.isEmpty(et_add_account.getText().toString())?getResources().getString(R.string.place_role_loginName):"";
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each new touch, hides the soft keyboard when HideKeyboard judges that the touch falls
        // outside the focused view. The event is still passed to super, so normal dispatch
        // continues.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (HideKeyboard.isShouldHideKeyboard(v, ev)) {
                HideKeyboard.hideKeyboard(v.getWindowToken(), this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

}
