/*
 * Shows an order number and a QR code that encodes it. It swaps in its own layout and reuses
 * OrderPayDetailsActivity's view lookup through super.findViewById().
 */
package com.lansavik.jyg_userside.activity;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.lansavik.jyg_userside.R;

/**
 * 订单详情：订单号和验证码（订单号生成的二维码）；标题栏沿用OrderPayDetailsActivity
 */
public class OrderDetailsActivity extends OrderPayDetailsActivity {
    private TextView tvOrderId;
    private ImageView ivCode;

    @Override
    protected void bindViews() {
        setContentView(R.layout.activity_order_details);
    }

    @Override
    protected void findViewById() {
        // The parent's lookups run first, against this class's layout set in bindViews.
        super.findViewById();
        tvOrderId = (TextView) findViewById(R.id.tv_order_details_id);
        ivCode = (ImageView) findViewById(R.id.iv_order_details_code);
    }

    @Override
    protected void initDatas() {
        // super.initDatas() is not called, so only the order number and the code are filled in
        // here.
        String orderId = getIntent().getStringExtra("orderId");
        tvOrderId.setText("订单号：" + orderId);
        try {
            ivCode.setImageBitmap(create2DCode(orderId));
        } catch (WriterException e) {
            // On a WriterException the stack trace is printed and the image stays empty while the
            // number still shows.
            e.printStackTrace();
        }
    }

    private Bitmap create2DCode(String content) throws WriterException {
        //生成二维矩阵,编码时指定大小
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, 500, 500);
        // Width and height are read back from the matrix rather than assumed to be 500.
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Row-major index y * width + x; set modules become opaque black and the rest
                // opaque white.
                pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
