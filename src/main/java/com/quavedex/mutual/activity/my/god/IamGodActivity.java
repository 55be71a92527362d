/*
 * Shows the user's order-taking hub: a profile header, a master on/off switch, and two status
 * rows, one for the main service and one for the accompany service. Each onResume reloads the user
 * record from Constant.OBTAIN_INFO plus the user id, stores it through UserInfo, and redraws the
 * switch and both rows from the stored state. The switch sends a status to Constant.OFF_ON. When
 * that call succeeds it flips its own selected state and reloads the record; when it fails, the
 * switch shows off. Taps on the switch or either row send users who owe a deposit to step three,
 * and otherwise route by the stored status codes.
 */
package com.quavedex.mutual.activity.my.god;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.WebViewActivity;
import com.quavedex.mutual.bean.UserInfo;
import com.prirevo.commonlibrary.data.BaseUserInfo;
import com.prirevo.commonlibrary.gilde.GlideCacheUtil;
import com.prirevo.commonlibrary.net.okhttp.Result;
import com.prirevo.commonlibrary.util.DialogUtil;
import com.prirevo.commonlibrary.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心 -- 设置-- 接单
 */
public class IamGodActivity extends BaseNewActivity {


    @BindView(R.id.cb_iam_status)
    TextView cb_iam_status;
    @BindView(R.id.iv_iam_sex)
    ImageView iv_iam_sex;
    @BindView(R.id.iv_iam_head)
    ImageView iv_iam_head;
    @BindView(R.id.tv_iam_name)
    TextView tv_iam_name;
    @BindView(R.id.ll_god_set)
    LinearLayout ll_god_set;
    @BindView(R.id.tv_fs_protocol)
    TextView tv_fs_protocol;
    @BindView(R.id.tv_god_status)
    TextView tv_god_status;
    @BindView(R.id.tv_belt_status)
    TextView tv_belt_status;

    Map<String, Object> params = new HashMap<>();
    @Override
    public void setContentLayout() {
        // From API 21 the layout extends under a transparent status bar; on API 19 and 20 the
        // translucent-status flag gives a similar look; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        setContentView(R.layout.activity_iam_god);
        // init runs after setContentView, so the layout is in place when it starts.
        init();
    }

    @Override
    public void beforeInitView() {
        // The back view is looked up by id instead of being bound, and onClick handles it by
        // finishing the activity.
        findViewById(R.id.back).setOnClickListener(this);
        cb_iam_status.setOnClickListener(this);
    }

    @Override
    public void initView() {


        // These views are filled from the cached UserInfo; the reload in onResume redraws the
        // switch and rows but not this header.
        tv_iam_name.setText(UserInfo.getInstance().getNickname());
        //设置图片
        Constant.glideLoader(this, BaseUserInfo.getInstance().getUserId(), iv_iam_head, true);
        //设置性别
        iv_iam_sex.setImageResource("1".equals(UserInfo.getInstance().getSex())
                ? R.drawable.ic_sex_boy_12_dp_white
                : R.drawable.ic_sex_girl_12_dp_white);

        // As with the icon, sex "1" picks the boy style and any other value, null included, picks
        // the girl style.
        ll_god_set.setBackgroundResource("1".equals(UserInfo.getInstance().getSex())
                ? R.drawable.sex_boy_bg
                : R.drawable.sex_girl_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so changes made on the settings and certification
        // pages show up here.
        displayLoading();
        getHttpPresenter()
                .sendRequest(Constant.OBTAIN_INFO + BaseUserInfo.getInstance().getUserId(), null);
    }

    @Override
    public String getRequestURL() {
        // Switch endpoint; both result callbacks match responses against Constant.OFF_ON.
        return Constant.OFF_ON;
    }

    @Override
    public void afterInitView() {

    }

    @Override
    public void bindListener() {
        tv_god_status.setOnClickListener(this);
        tv_belt_status.setOnClickListener(this);
        tv_fs_protocol.setOnClickListener(this);
    }

    @Override
    public void onRequestFailed(Result r) {
        super.onRequestFailed(r);
        if (Constant.OFF_ON.equals(r.getUrl())) {
            // Any failed switch call leaves the switch showing off, whichever way it was being
            // flipped.
            cb_iam_status.setSelected(false);
        }
    }

    @Override
    public void onRequestSuccessful(Result r) {
        super.onRequestSuccessful(r);
        // The key is rebuilt from the current user id, the same way onResume and the switch
        // success path build the request URL.
        if ((Constant.OBTAIN_INFO + BaseUserInfo.getInstance().getUserId()).equals(r.getUrl())) {
            UserInfo userInfo = JsonUtil.json2Entity(r.getResult().toString(), UserInfo.class);
            // After commit, the rest of this branch reads values back through
            // UserInfo.getInstance() and not from the local copy.
            userInfo.commit();
            // Clears Glide's image cache, so images such as the avatar are fetched again the next
            // time they load.
            GlideCacheUtil.getInstance().clearImageAllCache(this);
            // The switch shows on if either service is taking orders. equals is called on the
            // getter results, so both fields must be non-null.
            if (UserInfo.getInstance().getOrdertakingStatus().equals("1")
                    || UserInfo.getInstance().getAccompanyOrdertakingStatus().equals("1")) {
                cb_iam_status.setSelected(true);
            } else {
                cb_iam_status.setSelected(false);
            }


            if (UserInfo.getInstance().getOrdertakingStatus().equals("1")) {
                tv_god_status.setText("已开启接单");
            } else {
                tv_god_status.setText("已关闭接单");
            }

            // Accompany row: "1" means taking orders. Otherwise AccompanyStatus "0" prompts
            // certification, and any other value shows closed.
            if (UserInfo.getInstance().getAccompanyOrdertakingStatus().equals("1")) {
                tv_belt_status.setText("已开启接单");
            } else if (UserInfo.getInstance().getAccompanyStatus().equals("0")) {
                tv_belt_status.setText("点击开启认证");
            } else {
                tv_belt_status.setText("已关闭接单");
            }


        } else if (Constant.OFF_ON.equals(r.getUrl())) {
            // The selected state before the call shows which way the server was asked to flip:
            // selected sent status 0, unselected sent 1.
            if (cb_iam_status.isSelected()) {
                // The record is reloaded without a loading indicator. When it arrives, the switch
                // and rows are redrawn from the server's values.
                getHttpPresenter().sendRequest(Constant.OBTAIN_INFO + BaseUserInfo.getInstance().getUserId(), null);
                cb_iam_status.setSelected(false);

                tv_god_status.setText("已关闭接单");

                // This row is still worked out from the previously stored record, because the
                // reload above has not returned yet.
                if (UserInfo.getInstance().getAccompanyStatus().equals("0")) {
                    tv_belt_status.setText("点击开启认证");
                } else {
                    tv_belt_status.setText("已关闭接单");
                }
            } else {
                getHttpPresenter().sendRequest(Constant.OBTAIN_INFO + BaseUserInfo.getInstance().getUserId(), null);
                cb_iam_status.setSelected(true);

                tv_god_status.setText("已开启接单");

                if (UserInfo.getInstance().getAccompanyOrdertakingStatus().equals("1")) {
                    tv_belt_status.setText("已开启接单");
                } else if (UserInfo.getInstance().getAccompanyStatus().equals("0")) {
                    tv_belt_status.setText("点击开启认证");
                } else {
                    tv_belt_status.setText("已关闭接单");
                }
            }
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //接单设置
            case R.id.cb_iam_status:
                try {
                    // An owed deposit above zero takes priority over toggling. A null, empty or
                    // non-numeric value throws, and the catch below ignores the tap.
                    if (Double.parseDouble(UserInfo.getInstance().getPayableForegift()) > 0) {
                        //需要缴纳押金
                        startActivity(new Intent().setClass(this, GodCertificationStepThreeActivity.class));
                    } else {
                        // Turning order taking off asks for confirmation first; turning it on
                        // sends the request at once.
                        if (cb_iam_status.isSelected()) {
                            new DialogUtil(this).
                                    showConfirmDialog("是否关闭接单", "关闭后您将无法获得订单推送", "确认", "取消",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {
                                                    Map<String, Object> params = new HashMap<>();
                                                    // The status is read when the user confirms: a
                                                    // still-selected switch gives 0, the off request.
                                                    params.put("status", cb_iam_status.isSelected() ? 0 : 1);
                                                    displayLoading();
                                                    getHttpPresenter().sendRequest(Constant.OFF_ON, params);

                                                }

                                            }, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialogInterface, int i) {

                                                }

                                            });
                        } else {
                            Map<String, Object> params = new HashMap<>();
                            params.put("status", cb_iam_status.isSelected() ? 0 : 1);
                            displayLoading();
                            getHttpPresenter().sendRequest(Constant.OFF_ON, params);
                        }

                    }
                } catch (Exception e) {
                    e.getMessage();
                }
                break;

            case R.id.tv_god_status:
                try {
                    // An unknown or unreadable deposit (null, empty or not a number) is caught below,
                    // as in the switch handler, and the tap does nothing.
                    if (Double.parseDouble(UserInfo.getInstance().getPayableForegift()) > 0) {
                        //需要缴纳押金
                        startActivity(new Intent().setClass(this, GodCertificationStepThreeActivity.class));
                    } else {
                        // dlStatus "15" opens the result page; any other code opens the receive
                        // settings.
                        if (UserInfo.getInstance().getDlStatus().equals("15")) {

                            Intent it=new Intent(this,GodCertificationResultActivity.class);
                            startActivity(it);
                        }else {
                            Intent it=new Intent(this,ReceiveSettingActivity.class);
                            startActivity(it);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                break;

            case R.id.tv_belt_status:
                try {
                    // An unknown or unreadable deposit (null, empty or not a number) is caught below,
                    // as in the switch handler, and the tap does nothing.
                    if (Double.parseDouble(UserInfo.getInstance().getPayableForegift()) > 0) {
                        //需要缴纳押金
                        startActivity(new Intent().setClass(this, GodCertificationStepThreeActivity.class));
                    } else {
                        // AccompanyStatus "0" starts the accompany certification, "15" or "20"
                        // opens the result page, and any other code opens the accompany settings.
                        if (UserInfo.getInstance().getAccompanyStatus().equals("0")) {
                            Intent it=new Intent(this,GodBeltTwoActivity.class);
                            startActivity(it);
                        } else if(UserInfo.getInstance().getAccompanyStatus().equals("15")||UserInfo.getInstance().getAccompanyStatus().equals("20")){
                            Intent it=new Intent(this,GodCertificationResultActivity.class);
                            startActivity(it);
                        }else {
                            Intent it=new Intent(this,ReceiveBeltSettingActivity.class);
                            startActivity(it);
                        }
                    }
                } catch (Exception e) {
                    e.getMessage();
                }

                break;

            case R.id.tv_fs_protocol:
                // Opens the fixed protocol page in the in-app web view, with a title extra.
                startActivity(new Intent()
                        .setClass(this, WebViewActivity.class)
                        .putExtra("title", "飞神协议")
                        .putExtra("url", "http://static.example/api/html/fs_apply_protocol.html"));
                break;
            case R.id.back:
                finish();
                break;

        }
    }
}
