package com.calroto.plugins.zxing.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.calroto.TextDecoder;
import com.calroto.config.ConfigStrings;
import com.calroto.plugins.x5webview.X5WebView;
import com.calroto.study.R;
import com.calroto.utils.AppLog;
import com.calroto.utils.AppPreferences;
import com.calroto.utils.CommonUtils;
import com.calroto.utils.HttpUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

public class ScannerResultActivity extends
				AppCompatActivity implements IWXAPIEventHandler {
	SharedPreferences prefs;
 private String scanData;
 private X5WebView webView;
 private String token,openId;
 private String deviceId; 
 private static String resultPayload;
 
 class ShareJsBridge {

 @JavascriptInterface
 public void showWechatShare(String json) {
 	
 }
 @Override
 @JavascriptInterface
 public String toString() { return TextDecoder.decode(""); }
 }	
 
 private IWXAPI wxApi;

 private boolean pendingSend = false;
 
 private void launchMiniProgram(String data) {
		wxApi = WXAPIFactory.createWXAPI(this, CommonUtils.isDebuggable(this)? TextDecoder.decode(""):TextDecoder.decode(""));
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = TextDecoder.decode("");
		req.path = "";
		req.miniprogramType=WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
		wxApi.sendReq(req);
		
	}
 private void initWebView() {
		webView = findViewById(R.id.scanner_result_view);
		handleScanData();
		webView.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
		webView.setWebViewClient(new X5WebView.PageClient(){
				@Override
				public void onPageStarted(com.tencent.smtt.sdk.WebView view, String url, Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("")  + view.getTitle());
					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
					return super.shouldOverrideUrlLoading(view, url);
				}
			});
			
			webView.setWebChromeClient(new WebChromeClient() {
					@Override
					public boolean onJsAlert(com.tencent.smtt.sdk.WebView view, String url, String message, JsResult result) {
						result.confirm();
						return true;
					}
					@Override
					public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
						if (newProgress == 100) {
							AppLog.debug(TextDecoder.decode(""), TextDecoder.decode("")  + view.getTitle());
							// Once the bridge page has loaded, pass the pending scan result to it
							if (pendingSend) {
			    							pendingSend=false;
				        String url= CommonUtils.isDebuggable(ScannerResultActivity.this)?TextDecoder.decode(""):TextDecoder.decode("");
				        String evt=TextDecoder.decode("");
				        			String param=TextDecoder.decode("")+
											evt+TextDecoder.decode("")+
											escapeJsString(openId)+TextDecoder.decode("")
											+escapeJsString(token)+TextDecoder.decode("")
							                +escapeJsString(resultPayload)+TextDecoder.decode("")
							                +"1"+TextDecoder.decode("")+escapeJsString(deviceId)+TextDecoder.decode("")+
							    "1"+TextDecoder.decode("");
							                loadUrlOnUiThread(param);	
											}
							
						}
						super.onProgressChanged(view, newProgress);
					}
				});
				
				
			ShareJsBridge jsInterface = new ShareJsBridge();
			webView.addJavascriptInterface(jsInterface, jsInterface.toString());
			
	}
	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}
	private void loadUrlOnUiThread(final String url) {
		this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i(TextDecoder.decode(""), TextDecoder.decode("")+url);
						webView.loadUrl(url);
				}
			});
}
private void handleScanData(){
try {
	if (this.scanData != null) {
		
		if (this.scanData.startsWith(TextDecoder.decode(""))  ){
			launchMiniProgram(this.scanData);
		}else{
		AppLog.info(TextDecoder.decode(""),scanData);
		
    JSONObject bodyjson = new JSONObject(this.scanData);
	String resultCode=bodyjson.getString(  TextDecoder.decode(""));
		if( resultCode.equals(TextDecoder.decode("") )){
			final Message msg = handler.obtainMessage();
			msg.what=3; 
			handler.sendMessage(msg);
		}else{
			String clientId=(new JSONObject(this.scanData)).getString(TextDecoder.decode(""));
			String url="";
			if( resultCode.equals(TextDecoder.decode("") )){
				url=CommonUtils.isDebuggable(this)?TextDecoder.decode("")+clientId:TextDecoder.decode("")+clientId;
			}else if( resultCode.equals(TextDecoder.decode("") )){
				url=CommonUtils.isDebuggable(this)?TextDecoder.decode("")+clientId:TextDecoder.decode("")+clientId;
			}else if( resultCode.equals(TextDecoder.decode("") )){
				url=CommonUtils.isDebuggable(this)?TextDecoder.decode("")+clientId:TextDecoder.decode("")+clientId;
			}else if( resultCode.equals(TextDecoder.decode("") )){
				url=CommonUtils.isDebuggable(this)?TextDecoder.decode("")+clientId:TextDecoder.decode("")+clientId;
			}else if( resultCode.equals(TextDecoder.decode("") )){
				url=CommonUtils.isDebuggable(this)?TextDecoder.decode("")+clientId:TextDecoder.decode("")+clientId;
			}else if( resultCode.equals(TextDecoder.decode("") )){
				url=CommonUtils.isDebuggable(this)?TextDecoder.decode("")+clientId:TextDecoder.decode("")+clientId;
			}else if( resultCode.equals(TextDecoder.decode("") )){
				url=CommonUtils.isDebuggable(this)?TextDecoder.decode("")+clientId:TextDecoder.decode("")+clientId;
			}else{
			Toast.makeText(this, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
			return;
			}
			

			resultPayload=url;
			pendingSend=true;
			webView.loadUrl(CommonUtils.isDebuggable(this)?ConfigStrings.secondaryValue:ConfigStrings.primaryValue);
		}
	}
    }else{
    	Toast.makeText(this, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();;
    }

} catch (JSONException e) {
	Toast.makeText(this,TextDecoder.decode("")+ this.scanData, Toast.LENGTH_LONG).show();
	e.printStackTrace();
	
}
}
 @Override
 public void onBackPressed () {
 
     super.onBackPressed();
     return;
 }
 @Override
 protected void onCreate(Bundle savedInstanceState) {
     super.onCreate(savedInstanceState);
     setContentView(R.layout.activity_scanner_result);
     prefs = getSharedPreferences(TextDecoder.decode(""), Context.MODE_PRIVATE);
     SharedPreferences.Editor editr = getSharedPreferences(TextDecoder.decode(""), Context.MODE_PRIVATE).edit();		
     this.token=prefs.getString(TextDecoder.decode(""),""); 
   this.openId=prefs.getString(TextDecoder.decode(""),"");
   String sp=prefs.getString(TextDecoder.decode(""),"");
   String  sc=prefs.getString(TextDecoder.decode(""),"");
     this.deviceId=AppPreferences.getInstance(this).getString(TextDecoder.decode(""));
   Bundle extra = getIntent().getExtras();
     if(extra != null) {
         this.scanData = extra.getString(TextDecoder.decode(""));
         this.token = extra.getString(TextDecoder.decode(""));
     }else {
         this.scanData = null;
     }
     initWebView();
 }
 
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		wxApi.handleIntent(intent, this);
	}
	@Override
	public void onReq(BaseReq req) {
		
	}
	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType()==ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM){
			
			WXLaunchMiniProgram.Resp luanchMiniProResp = (WXLaunchMiniProgram.Resp) resp;
			String extraData =luanchMiniProResp.extMsg; 		
		}
	}
 class ScanDataFetchTask extends AsyncTask<String, Void, Object> {
 
     @Override
     protected Object doInBackground(String... params) {
         try {
		     String barcode=(new JSONObject(scanData)).getString(TextDecoder.decode(""));
		     String resultCode=(new JSONObject(scanData)).getString(TextDecoder.decode(""));
             String urlStr = CommonUtils.isDebuggable(ScannerResultActivity.this)?TextDecoder.decode(""):TextDecoder.decode("");
             JSONObject userData = new JSONObject();
             AppLog.info(TextDecoder.decode(""),urlStr);
   	 	
             userData.put(TextDecoder.decode(""), barcode);
             userData.put(TextDecoder.decode(""), resultCode);
  	 	
             String resp = HttpUtil.sendWithOptionalHeader(userData.toString(), urlStr,true,token);
  	 	
             if(resp != null) {
                 JSONObject rspJson = new JSONObject(new JSONObject(new String(resp)).getString(TextDecoder.decode("") ));
                 String sCode = rspJson.get(TextDecoder.decode("")).toString();
                 final Message msg = handler.obtainMessage();
                 msg.obj = sCode;
                 msg.what=1; 
                 handler.sendMessage(msg);
             }else{
                 final Message msg = handler.obtainMessage();
  	 		
                 msg.what=2; 
                 handler.sendMessage(msg);
             }
         } catch (Exception e) {
             e.printStackTrace();
             handler.sendEmptyMessage(2);
         }
         return null;
     }
 }
 Handler handler = new Handler() {
 
     @Override
     public void handleMessage(Message msg) {
         switch (msg.what) {
         case 1:
             Toast.makeText(ScannerResultActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
             onBackPressed();
             break;
         case 2:
             Toast.makeText(ScannerResultActivity.this, TextDecoder.decode(""), Toast.LENGTH_SHORT).show();
             onBackPressed();
             break;
         case 3:
             new ScanDataFetchTask().execute();
             break;
         default:
             break;
         }
         super.handleMessage(msg);
     }
 
 };
}
