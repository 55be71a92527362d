/*
 * Shows the outcome of the certification review, which afterInitView requests from AUTH_RESULT
 * with no parameters. The returned status decides the screen: 99 is shown as a success, 20 as a
 * failure with its reason and a retry button, and any other value as under review. The left button
 * and Back both open MainActivity with CLEAR_TOP. The right button restarts from step one only
 * after a failure, and closes this screen in every case.
 */
package com.quavedex.mutual.activity.my.god;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.Constant;
import com.quavedex.mutual.MainActivity;
import com.quavedex.mutual.R;
import com.prirevo.commonlibrary.net.okhttp.Result;

public class GodCertificationResultActivity extends BaseNewActivity {

    @BindView(R.id.btn_left)
    TextView btn_leftT;
    @BindView(R.id.btn_right)
    TextView btn_rightT;

    @BindView(R.id.result_title)
    TextView result_titleT;
    @BindView(R.id.result_des)
    TextView result_desT;
    @BindView(R.id.fail_reason)
    TextView fail_reasonT;
    @BindView(R.id.icon_result)
    ImageView icon_resultI;
    /**
     * Status from the last response. It stays 0 until a response arrives, so a right-button tap
     * before then only closes the screen.
     */
    int result;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_god_certification_result);
        init();
    }

    @Override
    public void beforeInitView() {

    }

    @Override
    public void initView() {
        btn_rightT.setOnClickListener(this);

    }

    @Override
    public void afterInitView() {
        getHttpPresenter().sendRequest(getRequestURL(), null);
    }

    @Override
    public String getRequestURL() {
        return Constant.AUTH_RESULT;
    }

    @Override
    public void onRequestSuccessful(Result response) {
        super.onRequestSuccessful(response);
        if (response.getUrl().equals(getRequestURL())) {
            result_desT.setText(response.getResult().get("result").getAsString());
            result = response.getResult().get("status").getAsInt();
            // For status 20 the ternary first sets the under-review title, and the next statement
            // replaces it with the failure title.
            setTitleText(result == 99 ? "审核结果" : "审核中");
            if (result == 20)
                setTitleText("审核失败");
            // The reason view and the fail icon appear only for status 20. Status 99 and every
            // under-review status show the success icon.
            fail_reasonT.setVisibility(result == 20 ? View.VISIBLE : View.GONE);
            icon_resultI.setImageResource(result == 20 ? R.drawable.result_fail : R.drawable.result_success);
            btn_leftT.setText(result == 99 ? "开始接单" : "返回首页");


            if (result == 99) {
                result_titleT.setText("审核成功!");
                result_desT.setText(response.getResult().get("result").getAsString());
            } else if (result == 20) {
                result_titleT.setText("失败原因:");
                fail_reasonT.setText(response.getResult().get("result").getAsString());
                result_desT.setText("");
                // Only the failure case makes the right button visible here. In every other case
                // its visibility comes from the layout.
                btn_rightT.setVisibility(View.VISIBLE);
            } else {
                result_titleT.setText("审核资料提交成功!");
                result_desT.setText(response.getResult().get("result").getAsString());
            }
        }
    }

    @Override
    public void bindListener() {
        btn_leftT.setOnClickListener(this);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens MainActivity with CLEAR_TOP, and the key event still goes on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_left: {
                Intent intent = new Intent(this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
            }
            case R.id.btn_right: {
                // Step one is reopened only after a failed review. The screen closes for every
                // status.
                if (result == 20)
                    startActivity(new Intent().setClass(this, GodCertificationStepOneActivity.class));
                finish();
                break;
            }
        }
    }
}
