/*
 * Lists the user's game roles from the server and lets the user pick one, edit, delete or add a
 * role, or mark one as the default. The list is fetched again on every resume, on pull-to-refresh
 * and after a successful set-default request. Each time, the adapter is cleared and the ROLE_LIST
 * request is sent, and onRequestSuccessful fills the adapter from the result array. Tapping a row
 * returns that role to the caller under "RoleInfo" with PlaceOrderActivity.RESULT_ROLE, while
 * going back returns result code 500 with no data. A static reference to the live screen is kept
 * for getInstance.
 */
package com.quavedex.mutual.activity.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.bean.RoleBean;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.PxConvertUtil;
import com.prirevo.widget.widget.adapter.Action;
import com.prirevo.widget.widget.adapter.BaseAdapterHolder;
import com.prirevo.widget.widget.adapter.RecyclerViewAdapter;
import com.prirevo.widget.widget.adapter.ViewHolder;
import com.prirevo.widget.widget.recyclerview.ReRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManageActivity extends BaseNewActivity {

    @BindView(R.id.recycler_view)
    ReRecyclerView recycler_view;

    /**
     * Rows are built by the anonymous holder in initView. mDatas holds the last parsed list and is
     * replaced, not appended to, on each list response.
     */
    private RecyclerViewAdapter<RoleBean> mAdapter;
    private List<RoleBean> mDatas = new ArrayList<>();

    /**
     * Set in beforeInitView and cleared in onDestroy only while it still points at this screen. If
     * an older screen is destroyed after a newer one was created, the newer reference stays in
     * place.
     */
    public static UserManageActivity instance;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_user_manage);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getResources().getString(R.string.user_manage_title));
        instance = this;
    }

    /**
     * The latest of these screens that is not destroyed, or null; a screen made by its constructor
     * would have no window or context.
     */
    public static UserManageActivity getInstance() {
        return instance;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.add_user).setOnClickListener(this);

        // The back arrow and the hardware back key both finish with result code 500 and an empty
        // intent, distinct from RESULT_ROLE, which is used when a row is picked.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                setResult(500, intent);
                finish();
            }
        });

        mAdapter = new RecyclerViewAdapter<RoleBean>(this) {
            @Override
            public ViewHolder<RoleBean> onCreateBaseViewHolder(ViewGroup parent, int viewType) {
                return new BaseAdapterHolder<RoleBean>(parent, R.layout.item_user_manage) {

                    // A row tap ends the screen and hands the whole RoleBean to the caller, which
                    // reads it from the "RoleInfo" extra.
                    @Override
                    public void onItemViewClick(RoleBean object) {
                        super.onItemViewClick(object);
                        Intent intent = new Intent();
                        intent.putExtra("RoleInfo", object);
                        setResult(PlaceOrderActivity.RESULT_ROLE, intent);
                        finish();
                    }

                    @Override
                    public void setData(ViewHolder viewHolder, final RoleBean object, int position) {
                        super.setData(viewHolder, object, position);
                        // The label key joins the two type strings: osType "2" and appType "1"
                        // give "21". An appType of "1" also picks the wx background; any other
                        // value gets the plain one.
                        viewHolder.setText(R.id.item_user_manage_type, Constant.ServerType(object.getOsType() + object.getAppType()));
                        viewHolder.setBackgroundRes(R.id.item_user_manage_type, object.getAppType().equals("1") ? R.drawable.grab_wx_bg_server : R.drawable.grab_bg_server);
                        Drawable drawableLeft;
                        // An osType of "2" gets the WeChat icon, while "1" and any unknown value
                        // fall back to the QQ icon, so every osType gets an icon.
                        switch (object.getOsType()) {
                            case "1":
                                drawableLeft = getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                                break;
                            case "2":
                                drawableLeft = getResources().getDrawable(R.drawable.ic_wechat_10_dp_white);
                                break;
                            default:
                                drawableLeft = getResources().getDrawable(R.drawable.ic_qq_10_dp_white);
                                break;
                        }
                        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
                        ((TextView) viewHolder.getView(R.id.item_user_manage_type)).setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                        viewHolder.setText(R.id.tv_item_role_name, object.getRoleName());
                        viewHolder.setText(R.id.tv_item_role_id, "(" + object.getAccount() + ")");
                        // The default role shows the filled check and a green "default role"
                        // label. Other roles show the empty check and a dark "set as default role"
                        // label, which doubles as the button set up below.
                        if (object.getDefault()) {
                            viewHolder.setImageResource(R.id.radio, R.drawable.ic_check_circle_select);
                            viewHolder.setTextColor(R.id.tv_item_user_manage_role, Color.parseColor("#1ac26f"));
                            viewHolder.setText(R.id.tv_item_user_manage_role, "默认角色");
                        } else {
                            viewHolder.setImageResource(R.id.radio, R.drawable.ic_check_circle_unselect);
                            viewHolder.setTextColor(R.id.tv_item_user_manage_role, Color.parseColor("#212121"));
                            viewHolder.setText(R.id.tv_item_user_manage_role, "设为默认角色");
                        }
                        viewHolder.setText(R.id.tv_item_role_runeLevel, "铭文 " + Constant.getRuneLevel(object.getRuneLevel()));
                        // Edit opens AddUserActivity with "modity" true and the role to fill in.
                        // Changes appear after returning, because onResume fetches the list again.
                        viewHolder.setOnClickListener(R.id.tv_item_role_modify, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(UserManageActivity.this, AddUserActivity.class);
                                intent.putExtra("modity", true);
                                intent.putExtra("roleBean", object);
                                intent.putExtra("refresh", false);
                                startActivity(intent);
                            }
                        });

                        // The label and the check icon send the same ROLE_DEFAULT request. The
                        // check does not move locally; it moves only after onRequestSuccessful
                        // fetches the list again.
                        viewHolder.setOnClickListener(R.id.tv_item_user_manage_role, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("roleId", object.getId());
                                getHttpPresenter().sendRequest(Constant.ROLE_DEFAULT, params);
                            }
                        });

                        viewHolder.setOnClickListener(R.id.radio, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, Object> params = new HashMap<>();
                                params.put("roleId", object.getId());
                                getHttpPresenter().sendRequest(Constant.ROLE_DEFAULT, params);
                            }
                        });

                        viewHolder.setOnClickListener(R.id.tv_item_role_delete, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming removes the row from the adapter at once, before the
                                // ROLE_DELETE request is answered. A delete response matches
                                // neither branch of onRequestSuccessful, so no new fetch follows.
                                // Cancel only closes the dialog.
                                new DialogUtil(UserManageActivity.this).showConfirmDialog("删除角色", "确定删除此角色？", "确定", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        mAdapter.remove(object);
                                        Map<String, Object> params = new HashMap<>();
                                        params.put("roleId", object.getId());
                                        getHttpPresenter().sendRequest(Constant.ROLE_DELETE, params);
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                            }
                        });
                    }
                };
            }
        };

        recycler_view.setAdapter(mAdapter);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Gives each row an 8 dp top gap, converted to pixels for this screen's density.
        recycler_view.setItemSpace(0, PxConvertUtil.dip2px(this, 8f), 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled as a finish with result 500, and the event is still passed to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            setResult(500, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first show and on every return from AddUserActivity, so the list reflects adds
        // and edits made there.
        recycler_view.showSwipeRefresh();
        getData(true);
    }

    @Override
    public void afterInitView() {
        recycler_view.setRefreshAction(new Action() {
            @Override
            public void onAction() {
                getData(true);
            }
        });
        recycler_view.setLoadMoreAction(new Action() {
            @Override
            public void onAction() {
                getData(false);
            }
        });
    }

    @Override
    public void bindListener() {

    }

    /**
     * Only a refresh (true) does anything. It empties both the adapter and mDatas before
     * requesting, so rows from the previous response are not shown twice. Passing false, as
     * load-more does, sends no request.
     */
    public void getData(boolean isRefresh) {
        if (isRefresh) {
            mAdapter.clear();
            mDatas.clear();
            getHttpPresenter().sendRequest(getRequestURL(), getRequestParams());
        }
    }


    @Override
    public void onRequestSuccessful(Result result) {
        super.onRequestSuccessful(result);
        // Responses are told apart by URL. A list response replaces mDatas and fills the already
        // cleared adapter. A set-default response starts a fresh refresh. Any other URL, such as
        // ROLE_DELETE, only stops the spinner below.
        if (getRequestURL().equals(result.getUrl())) {
            mDatas = JsonUtil.fromJsonList(result.getResultArray().toString(), RoleBean.class);
            mAdapter.addAll(mDatas);
        } else if (Constant.ROLE_DEFAULT.equals(result.getUrl())) {
            getData(true);
        }
        recycler_view.dismissSwipeRefresh();
    }

    @Override
    public void onRequestFailed(Result result) {
        super.onRequestFailed(result);
        recycler_view.dismissSwipeRefresh();
    }

    @Override
    public String getRequestURL() {
        return Constant.ROLE_LIST;
    }


    /**
     * Add opens AddUserActivity with "modity" false and no role, which is the create mode of the
     * same screen used for editing.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.add_user:
                Intent it = new Intent(this, AddUserActivity.class);
                it.putExtra("refresh", false);
                it.putExtra("modity", false);
                startActivity(it);
                break;
            default:
                break;
        }
    }
}
