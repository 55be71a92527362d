/*
 * Reads a store's QR code from a gallery picture instead of a camera feed. The screen sends the
 * user to the photo picker as soon as it is set up, and again whenever the album link is tapped.
 * The picker's result arrives in onActivityResult: the first path is decoded with ZXing, then
 * parsed into a CaptureBean. A bean with a store id opens VenueActivity with it as an extra and
 * closes this screen; anything else leaves the screen open with a toast, so the user can pick
 * again.
 */
package com.quavedex.mutual.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParseException;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirevo.commonlibrary.util.JsonUtil;
import com.prirevo.commonlibrary.util.StringUtil;
import com.quavedex.mutual.ActivityGoto;
import com.quavedex.mutual.BaseNewActivity;
import com.quavedex.mutual.R;
import com.quavedex.mutual.activity.my.VenueActivity;
import com.quavedex.mutual.bean.CaptureBean;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPickerActivity;

/**
 * 扫一扫：识别门店桌上的二维码，内容为 JSON {"storeId":..,"sellerId":..,"tableNumber":..}，
 * 识别后带着 captureBean 进入门店页 VenueActivity。
 * 本机没有相机画面：取景由相册里的一张图片代替（打开时即去选图，也可点“从相册选取二维码”重选），
 * 用 ZXing 从图片中解码。
 */
public class CaptureActivity extends BaseNewActivity {
    /**
     * Only results under this request code are handled here; other results just reach the base
     * class.
     */
    private static final int REQUEST_PICTURE = 233;
    private TextView tv_capture_album;

    @Override
    public void setContentLayout() {
        setContentView(R.layout.activity_capture);
        init();
    }

    @Override
    public void beforeInitView() {
        setTitleText(getString(R.string.capture_title));
    }

    @Override
    public void initView() {
        tv_capture_album = (TextView) findViewById(R.id.tv_capture_album);
    }

    @Override
    public void afterInitView() {
        // Opens the picker at once, so the screen's first visible step is choosing a picture.
        ActivityGoto.getInstance().gotoPhotoPickerActivity(this);
    }

    @Override
    public void bindListener() {
        tv_capture_album.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_capture_album) {
            ActivityGoto.getInstance().gotoPhotoPickerActivity(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPickerActivity.KEY_SELECTED_PHOTOS);
            if (photos != null && !photos.isEmpty()) {
                // Only the first selected photo is tried; a cancelled pick or an empty list does
                // nothing, and the screen stays put.
                handleDecode(decode(photos.get(0)));
            }
        }
    }

    /**
     * 图片中二维码的文字，识别不到时为 null
     */
    private String decode(String path) {
        // Loads the picture at full size; a file that is missing or cannot be read yields null.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // Copies the ARGB pixels row by row (stride = width) into one array of width × height
        // ints, e.g. 640 × 480 gives 307200 entries.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            // Luminance source, hybrid binarizer and QR reader run as one chain; any
            // ReaderException, such as no code found or a bad checksum or format, means no text.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }

    private void handleDecode(String result) {
        CaptureBean captureBean = null;
        try {
            // Only decoded text that parses to a bean with a non-empty storeId is accepted; a
            // parse failure leaves the bean null.
            captureBean = JsonUtil.json2Entity(result, CaptureBean.class);
        } catch (JsonParseException e) {
            // 不是门店二维码
        }
        if (captureBean == null || StringUtil.isEmpty(captureBean.getStoreId())) {
            showToast("未识别到门店二维码");
        } else {
            startActivity(new Intent(this, VenueActivity.class).putExtra("captureBean", captureBean));
            // Finishing means Back from the store page does not come back to this screen.
            finish();
        }
    }
}
