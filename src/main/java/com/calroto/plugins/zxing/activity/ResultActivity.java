package com.calroto.plugins.zxing.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroto.TextDecoder;
import com.calroto.study.R;

public class ResultActivity extends Activity {

	private ImageView resultImage;
	private TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		Bundle extras = getIntent().getExtras();

		resultImage = findViewById(R.id.result_image);
		resultText = findViewById(R.id.result_text);

		if (null != extras) {
			int width = extras.getInt(TextDecoder.decode(""));
			int height = extras.getInt(TextDecoder.decode(""));
			LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(width, height);
			layoutParams.topMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
			layoutParams.leftMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			layoutParams.rightMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
			resultImage.setLayoutParams(layoutParams);

			resultText.setText(extras.getString(TextDecoder.decode("")));

			byte[] compressedBitmap = extras
					.getByteArray(TextDecoder.decode(
							""));
			Bitmap rawBitmap = null;
			
			if (null != compressedBitmap) {
				rawBitmap = BitmapFactory.decodeByteArray(compressedBitmap, 0,
						compressedBitmap.length, null);

				rawBitmap = rawBitmap.copy(Bitmap.Config.RGB_565, true);
			}
			
			resultImage.setImageBitmap(rawBitmap);
			
		}
	}

}
