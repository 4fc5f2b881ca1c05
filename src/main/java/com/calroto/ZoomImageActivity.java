package com.calroto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.calroto.study.R;
import com.calroto.utils.ZoomImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ZoomImageActivity extends AppCompatActivity {

 
    private ZoomImageView zoomImageView;
    private ImageView backButton;
    private String imageUrl;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zoom_image_activity_layout);

                
        zoomImageView = findViewById(R.id.zoomImageView);
        Intent intent = getIntent();
        if (intent != null) {
            imageUrl = intent.getStringExtra(TextDecoder.decode(""));
        }

        backButton = findViewById(R.id.back_to_home1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(imageUrl);

                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod(TextDecoder.decode(""));

                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {


                        Bitmap bitmap =
                                BitmapFactory.decodeStream(conn.getInputStream());


                        Message msg = imageHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = bitmap;
                        imageHandler.sendMessage(msg);

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }

            }
        }).start();
    }

    Handler imageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    zoomImageView.setImageBitmap(bitmap);
                    zoomImageView.invalidate();
                    break;
            }

            super.handleMessage(msg);
        }
    };
}
