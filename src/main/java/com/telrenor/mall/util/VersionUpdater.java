/*
 * Runs the app update flow: showUpdateDialog fills a ConfirmDialog from a Version, onConfirm
 * starts DownloadTask when a URL is set and the Checker passes, the task streams the package into
 * a file while a progress dialog shows the percentage, and on success it opens the system
 * installer. downloadUrl, apkFile, updateType and the progress views are fields shared between the
 * dialog callbacks, the background thread and the UI callbacks. setChecker has to be called before
 * the user can confirm, because onConfirm calls checker.check() directly.
 */
package com.telrenor.mall.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.TextView;

import com.telrenor.mall.R;
import com.telrenor.mall.dialog.ConfirmDialog;
import com.telrenor.mall.model.Version;
import com.telrenor.mall.widget.CircleProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class VersionUpdater implements ConfirmDialog.ConfirmCallback{

	private File apkFile;
	private Context context;
	
	private String downloadUrl;
	
	private Handler handler;
	private ProgressDialog progressDialog;
	private CircleProgress progressView;
	private TextView progressNumText;
	
	private ConfirmDialog updateDialog;
	
	/**
	 * 0 is an optional update with download and cancel buttons; any other value shows the forced
	 * layout.
	 */
	private int updateType;
	
	public VersionUpdater(Context context){
		this.context=context;
		handler=new Handler();
	}
	
	class DownloadTask extends AsyncTask<String, Integer, Integer>{

		private int contentLength;
		private StringBuffer  progressBuilder=new StringBuffer();
		
		@Override
		protected Integer doInBackground(String... params) {
			HttpURLConnection conn=null;
			InputStream is=null;
			FileOutputStream fos=null;
			try{
				URL url=new URL(downloadUrl);
				conn=(HttpURLConnection) url.openConnection();
				conn.setRequestMethod("GET");
				conn.setDoInput(true);
				is=conn.getInputStream();
				
				// The target is the file zmMall inside the zmMall folder; a null result, for
				// example when storage is unmounted, ends the task with 0.
				apkFile=SdcardUtil.createFileInSdcard(context, "zmMall");
				if(apkFile==null){
					return  0;
				}
				fos=new FileOutputStream(apkFile);
				contentLength=conn.getContentLength();
				byte[] buf=new byte[1024*1024];
				int len;
				int downloadLen=0;
				while((len=is.read(buf))!=-1){
					fos.write(buf,0,len);
					downloadLen+=len;
					// Progress is the running byte total; with a 1 MiB buffer one read can advance
					// it by up to 1048576 bytes.
					publishProgress(downloadLen);
				}
				// 1 means the whole stream was written; every exception path falls through to 0
				// after the streams are closed.
				return  1;
			}catch (MalformedURLException e) {
				e.printStackTrace();
			}catch(IOException e){
				e.printStackTrace();
			}finally{
				try {
					if(is!=null)is.close();
					if(fos!=null)	fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		
			return  0;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// no length from the server: no percentage to show
			if(contentLength<=0)return;
			// For example, 524288 of 2097152 bytes gives 25.
			int percent=(int) (values[0]*100f/contentLength);
				progressView.setProgress(percent);
				progressBuilder.setLength(0);
				progressBuilder.append(percent).append("%");
				progressNumText.setText(progressBuilder.toString());
		}
	
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shows itself from its constructor, so it is on screen as soon as the task
			// starts.
			progressDialog=new ProgressDialog(context, R.style.alert_dialog_style);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		
		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			// After 200 ms the progress dialog is always cancelled; a forced update also re-shows
			// the update dialog before the installer opens.
			handler.postDelayed(new Runnable() {
				public void run() {
					if(result==1){
						if(updateType==1)updateDialog.show();
						installApk();
					}else if(result==0){
						CustomToast.showToast(context, R.string.download_failure, true);
					}
					progressDialog.cancel();
				}
			}, 200);
		}
	}
	
	private void installApk(){
		Intent intent=new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets the intent start even when context is not an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri apkUri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			// From API 24 a content Uri from the FileProvider registered under the package name
			// plus ".provider" is required, with read permission granted to the installer; earlier
			// releases take a plain file Uri.
			apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", apkFile);
		} else 
			apkUri = Uri.fromFile(apkFile);
		LogUtil.log("install app uri : " + apkUri);
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
	
	class ProgressDialog extends Dialog{
		
		public ProgressDialog(Context context, int theme) {
			super(context, theme);
			initView(context);
		}

		private void initView(Context context) {
			Window window=getWindow();
			window.setContentView(R.layout.update_version);
			window.setBackgroundDrawableResource(R.drawable.shape_white_ellipse_bg_5);
			
			setCanceledOnTouchOutside(false);
			setOnKeyListener(new DialogInterface.OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					// Back is consumed, so the progress dialog can't be dismissed until the
					// download ends.
					if(keyCode==KeyEvent.KEYCODE_BACK)
						return true;
					else
						return false;
				}
			});
			
			progressView=(CircleProgress) window.findViewById(R.id.version_progress);
			progressNumText=(TextView) window.findViewById(R.id.version_progress_num);
			show();
		}
	}

	@Override
	public void onConfirm() {
		if(downloadUrl!=null&&!TextUtils.equals(downloadUrl, "")&&checker.check())
			new DownloadTask().execute("");
	}

	@Override
	public void onCancel() {
		
	}

	private Checker checker;
	
	public void setChecker(Checker checker) {
		this.checker = checker;
	}

	public void showUpdateDialog(Version version){
		downloadUrl=version.url;
		updateType=version.type;
		if(updateDialog==null){
			updateDialog=new ConfirmDialog(context, R.style.alert_dialog_style);
			updateDialog.setCanceledOnTouchOutside(true);
			updateDialog.setCallback(this);
		}
		updateDialog.setContent(version.desc);
		if(updateType==0){
			updateDialog.setYesButtonText(R.string.download);
			updateDialog.setNoButtonText(R.string.cancel);
		}else{
			updateDialog.showForceUpdate();
		}
		updateDialog.show();
	}

	public interface Checker {

		boolean check();
	}
}
