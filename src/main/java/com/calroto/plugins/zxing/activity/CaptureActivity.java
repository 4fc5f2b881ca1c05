package com.calroto.plugins.zxing.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calroto.TextDecoder;
import com.calroto.scanner.core.camera.CameraManager;
import com.calroto.scanner.core.utils.BeepManager;
import com.calroto.scanner.core.utils.CaptureHandler;
import com.calroto.scanner.core.utils.InactivityTimer;
import com.calroto.plugins.x5webview.X5WebView;
import com.calroto.study.R;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.HttpUtil;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.IOException;
import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Camera preview screen that scans codes inside the crop area, hands decoded
 * results on to ScannerResultActivity and shows lookup results in a web view.
 */
@SuppressWarnings("deprecation")
public final class CaptureActivity extends Activity implements
		SurfaceHolder.Callback {
	private SurfaceView previewView = null;
	private static final String logTag = CaptureActivity.class.getSimpleName();
	private CaptureHandler captureHandler;
	private Rect framingRect = null;
	private boolean hasSurface = false;
	private InactivityTimer inactivityTimer;
	private BeepManager beepManager;

	private ImageButton backButton;

	private CameraManager cameraManager;

	private RelativeLayout container;
	private RelativeLayout cropView;
	private ImageView scanLine;
	private FrameLayout shadowFrame;
	SharedPreferences preferences;
	private String callerId,queryParamOne,queryParamTwo;

	private X5WebView resultWebView;
	private String resultJson;


	private void showCameraError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.app_name));
		builder.setMessage(TextDecoder.decode(
				""));
		builder.setPositiveButton(TextDecoder.decode(""),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				finish();
			}
		});
		builder.show();
	}

	private int getStatusBarHeight() {
		try{
			Class<?> cl = Class.forName(TextDecoder.decode(""));
			Object obj = cl.newInstance();
			Field field = cl.getField(TextDecoder.decode(""));
			int statusBarHeightId = Integer.parseInt(field.get(obj).toString());
			return getResources().getDimensionPixelSize(statusBarHeightId);
		}catch (Exception e){
			e.printStackTrace();
		}
		return 0;
	}

	private void initCamera(SurfaceHolder surfaceHolder) {
		if (surfaceHolder == null) {
			throw new IllegalStateException(TextDecoder.decode(
					""));
		}
		if (cameraManager.isOpen()) {
			Log.w(logTag,
					TextDecoder.decode(
							""));
			return;
		}
		try {
			cameraManager.openDriver(surfaceHolder);
			if (captureHandler == null) {
				// 768 selects the decode modes
				captureHandler = new CaptureHandler(this, cameraManager,
						768);
			}
			updateFramingRect();
			return;
		} catch (IOException ioe) {
			Log.w(logTag, ioe);
		} catch (RuntimeException e) {
			Log.w(logTag, TextDecoder.decode(
					""), e);
		}
		showCameraError();
	}

	private void updateFramingRect() {
		int screenResolutionX = cameraManager.getCameraResolution().y;
		int screenResolutionY = cameraManager.getCameraResolution().x;

		int[] location = new int[2] ;
		cropView.getLocationInWindow(location);
		int cropLeft = location[0];
		int cropTop = location[1] - getStatusBarHeight();


		int cropWidth = cropView.getWidth();
		int cropHeight = cropView.getHeight();
		int containerWidth = container.getWidth();
		int containerHeight = container.getHeight();

		int x = cropLeft * screenResolutionX / containerWidth;
		int y = cropTop * screenResolutionY / containerHeight;
		int height = cropHeight * screenResolutionY / containerHeight;
		int width = cropWidth * screenResolutionX / containerWidth;

		framingRect = new Rect(x + 0, y + 0, width + x + 0, height + y + 0);
	}

	private void initWebView(){
		resultWebView = this.findViewById(R.id.scanner_result_view);
		resultWebView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		resultWebView.setWebChromeClient(new WebChromeClient(){

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
									 JsResult result) {
				result.confirm();
				return true;
			}


			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}
	Handler resultHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					Toast.makeText(CaptureActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					onBackPressed();
					break;
				case 2:
					Toast.makeText(CaptureActivity.this, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
					break;
				case 3:
					new FetchResultTask().execute();
					break;
				case 4:
					try {
						resultJson = msg.obj.toString();
						if (!new JSONObject(resultJson).getString(TextDecoder.decode(""))
								.equals(TextDecoder.decode(""))) {
							shadowFrame.setVisibility(View.GONE);
							container.setVisibility(View.GONE);
							resultWebView.setVisibility(View.VISIBLE);
						}
						loadResultUrl();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};
	class FetchResultTask extends AsyncTask<String, Void, Object> {

		@Override
		protected Object doInBackground(String... params) {
			try {
				String shopCode = new JSONObject(resultJson).getString(TextDecoder.decode(""));
				String torontoCode= new JSONObject(resultJson).getString(TextDecoder.decode(""));
				String url;
				if (CommonUtils.isChineseLocale(CaptureActivity.this)) {
					url = TextDecoder.decode(
							"");
				} else {
					url = TextDecoder.decode(
							"");
				}

				String shopcodeKey = TextDecoder.decode("");
				String codeKey = TextDecoder.decode("");
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(shopcodeKey,shopCode);
				jsonObject.put(codeKey,torontoCode);
				String response = HttpUtil.sendWithOptionalHeader(jsonObject.toString(), url,true, callerId);
				if (response != null) {
					String mResult = new JSONObject(new JSONObject(new String(response)).getString(
									TextDecoder.decode("")))
							.get(TextDecoder.decode("")).toString();
					Message message = resultHandler.obtainMessage();
					message.obj = mResult;
					message.what = 1;
					resultHandler.sendMessage(message);
				} else {
					Message message = resultHandler.obtainMessage();
					message.what = 2;
					resultHandler.sendMessage(message);
				}

			}catch (Exception e){
				e.printStackTrace();
				resultHandler.sendEmptyMessage(2);
			}
			return null;
		}

	}

	private void loadResultUrl(){
		String loadUrl;
		try {
			if (resultJson != null) {
				String resultCode = new JSONObject(resultJson).getString(TextDecoder.decode(""));
				if (resultCode.equals(TextDecoder.decode(""))) {
					Message message = resultHandler.obtainMessage();
					message.what = 3;
					resultHandler.sendMessage(message);
				} else {
					String clientId = new JSONObject(resultJson).getString(TextDecoder.decode(""));
					if (resultCode.equals(TextDecoder.decode(""))) {
						if (CommonUtils.isChineseLocale(CaptureActivity.this)) {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						} else {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						}
					} else if (resultCode.equals(TextDecoder.decode(""))) {
						if (CommonUtils.isChineseLocale(CaptureActivity.this)) {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						} else {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						}
					} else if (resultCode.equals(TextDecoder.decode(""))) {
						if (CommonUtils.isChineseLocale(CaptureActivity.this)) {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						} else {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						}
					} else if (resultCode.equals(TextDecoder.decode(""))) {
						if (CommonUtils.isChineseLocale(CaptureActivity.this)) {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						} else {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						}
					} else if (resultCode.equals(TextDecoder.decode(""))) {
						if (CommonUtils.isChineseLocale(CaptureActivity.this)) {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						} else {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						}
					} else if (resultCode.equals(TextDecoder.decode(""))) {
						if (CommonUtils.isChineseLocale(CaptureActivity.this)) {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						} else {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						}
					} else if (resultCode.equals(TextDecoder.decode(""))) {
						if (CommonUtils.isChineseLocale(CaptureActivity.this)) {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						} else {
							loadUrl = TextDecoder.decode(
									"")
									+ clientId;
						}
					} else {
						// unknown result type: nothing to load
						loadUrl = "";
						Toast.makeText(CaptureActivity.this, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
						return;
					}
					loadUrl += TextDecoder.decode("")+queryParamOne + TextDecoder.decode("")+queryParamTwo;

					Log.e(TextDecoder.decode(""),loadUrl);
					resultWebView.loadUrl(loadUrl);
				}
			}else {
				Toast.makeText(CaptureActivity.this,TextDecoder.decode(""),Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(CaptureActivity.this, TextDecoder.decode(
					"") + resultJson, Toast.LENGTH_LONG)
					.show();
			Log.i(TextDecoder.decode(""), e.getMessage());
			e.printStackTrace();
		}
	}

	public CameraManager getCameraManager() {
		return cameraManager;
	}

	public Rect getFramingRect() {
		return framingRect;
	}

	public Handler getCaptureHandler() {
		return captureHandler;
	}


	public void handleDecode(com.google.zxing.Result result,
							 Bundle bundle) {
		inactivityTimer.onActivity();
		beepManager.playBeep();
		resultJson = result.getText();
		bundle.putInt(TextDecoder.decode(""),
				framingRect.width());
		bundle.putInt(TextDecoder.decode(""),
				framingRect.height());
		bundle.putString(TextDecoder.decode(""),
				result.getText());
		bundle.putString(TextDecoder.decode(""),
				callerId);
		startActivity(new Intent(CaptureActivity.this,ScannerResultActivity.class).putExtras(bundle));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode,data);
		if(1000==requestCode){
			Toast.makeText(this, TextDecoder.decode(
					""), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_capture);

		previewView = findViewById(R.id.capture_preview);
		container = findViewById(R.id.capture_container);
		cropView = findViewById(R.id.capture_crop_view);
		scanLine = findViewById(R.id.capture_scan_line);
		backButton = findViewById(R.id.back_to_home);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		inactivityTimer = new InactivityTimer(this);
		beepManager = new BeepManager(this);
		shadowFrame = findViewById(R.id.shadow_frame_layout);

		preferences = getSharedPreferences(TextDecoder.decode(
				""), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=getSharedPreferences(
				TextDecoder.decode(""), Context.MODE_PRIVATE).edit();
		callerId = preferences.getString(TextDecoder.decode(""), "");
		preferences.getString(TextDecoder.decode(""), "");
		queryParamOne = preferences.getString(TextDecoder.decode(""), "");
		queryParamTwo = preferences.getString(TextDecoder.decode(""), "");
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
				0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.9f);
		translateAnimation.setDuration(3000);
		translateAnimation.setRepeatCount(Animation.INFINITE);
		translateAnimation.setRepeatMode(Animation.RESTART);
		scanLine.startAnimation(translateAnimation);

		initWebView();
		callerId = getIntent().getStringExtra(TextDecoder.decode(""));
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		resultWebView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (captureHandler != null) {
			captureHandler.quit();
			captureHandler = null;
		}
		inactivityTimer.onPause();
		beepManager.close();
		cameraManager.closeDriver();
		if (!hasSurface) {
			previewView.getHolder().removeCallback(this);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		cameraManager = new CameraManager(getApplication());
		captureHandler = null;

		if (hasSurface) {
			initCamera(previewView.getHolder());
		} else {
			previewView.getHolder().addCallback(this);
		}

		inactivityTimer.onResume();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
							   int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (holder == null) {
			Log.e(logTag,
					TextDecoder.decode(
							""));
		}
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}


}
