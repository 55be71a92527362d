/*
 * Activity that receives payment callbacks from the WX API. On create or on a new intent it passes
 * the intent to the API, which calls back onReq or onResp on this activity, and it parses a JSON
 * extra into a WXRequest. onResp opens the pay result screen with the response error code and then
 * finishes.
 */
package com.quavedex.mutual.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.pay.wxpay.WXRequest;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private IWXAPI api;
	private WXRequest wxr;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

    	// The API object is kept in a field so onNewIntent can reuse it for later intents.
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");

    	// Dispatches the callback data in the launch intent to this activity's onReq or onResp.
    	api.handleIntent(getIntent(), this);
    	
    	wxr = JsonUtil.json2Entity(getIntent().getStringExtra("_wxapi_payresp_extdata"), WXRequest.class);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes the getIntent call below read the new intent's extra
		// instead of the first one.
		setIntent(intent);
        api.handleIntent(intent, this);
        wxr = JsonUtil.json2Entity(getIntent().getStringExtra("_wxapi_payresp_extdata"), WXRequest.class);
	}

	@Override
	public void onReq(BaseReq req) {
		
	}

	@Override
	public void onResp(BaseResp resp) {
		// The error code is passed as a string, tagged with "WX", so the result screen can show
		// the outcome.
		ActivityGoto.getInstance().gotoPayResultActivity(this, 0, resp.errCode + "", "WX", "");
		finish();
		// pay response
		if(resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX)
			wxr = JsonUtil.json2Entity(getIntent().getStringExtra("_wxapi_payresp_extdata"), WXRequest.class);
	}
}
