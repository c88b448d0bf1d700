/*
 * Runs the update flow. A first dialog offers update, ignore or later. Update downloads the file
 * on a worker thread into the app's external files directory while a progress dialog that cannot
 * be dismissed fills up. A finished download then offers to open the file with the package
 * installer. All dialog work is posted to a main-looper Handler because the worker thread cannot
 * touch views, and the context must be able to show dialogs, such as an Activity.
 */
package cn.com.norbero.cbw.update;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import cn.com.norbero.cbw.activity.MainTabActivity;
import cn.com.norbero.cbw.framework.util.AppUtil;
import cn.com.norbero.cbw.framework.util.SharedManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：询问用户，下载新版本并显示进度，下载完成后提示安装。
 */
public class DownloadClass {
	private final Context context;
	/**
	 * Bound to the main looper so that posts from the download thread run on the thread that owns
	 * the dialogs.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	public DownloadClass(Context context) {
		this.context = context;
	}

	public void checkUpdateInfo(final String url) {
		new AlertDialog.Builder(context).setTitle("版本更新").setMessage("发现新版本，是否立即更新？")
				.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						download(url);
					}
				}).setNeutralButton("忽略此版本", new DialogInterface.OnClickListener() {
					// Ignore only records a flag and a version code in the shared user config;
					// nothing is downloaded.
					public void onClick(DialogInterface dialog, int which) {
						// MainTabActivity 不再提示这个版本
						SharedManager.userConfig.edit().putString("flag_update", "0")
								.putInt("versioncode", MainTabActivity.server_info).commit();
					}
				}).setNegativeButton("以后再说", null).show();
	}

	private void download(final String url) {
		final ProgressDialog progress = new ProgressDialog(context);
		progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progress.setTitle("正在下载");
		// Back presses and outside taps cannot close this dialog; only the thread's success or
		// failure post dismisses it.
		progress.setCancelable(false);
		progress.show();
		final File file = new File(context.getExternalFilesDir(null), url.substring(url.lastIndexOf('/') + 1));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					// The total size comes from the response header and is read once, before the
					// loop.
					final int total = conn.getContentLength();
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int count = 0;
					for (int n; (n = in.read(buffer)) != -1;) {
						out.write(buffer, 0, n);
						count += n;
						final int done = count;
						// There is one post per buffer read, and count is copied into the final
						// local done because count keeps changing. For example, reads of 4096,
						// 4096 and 1808 bytes show 4096, 8192 and then 10000.
						handler.post(new Runnable() {
							public void run() {
								progress.setMax(total);
								progress.setProgress(done);
							}
						});
					}
					out.close();
					in.close();
					// The dialogs come only after both streams are closed, so the installer gets
					// the whole file.
					handler.post(new Runnable() {
						public void run() {
							progress.dismiss();
							offerInstall(file);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							progress.dismiss();
							AppUtil.showToast(context, "下载失败：" + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	private void offerInstall(final File file) {
		new AlertDialog.Builder(context).setTitle("下载完成").setMessage("是否安装新版本？")
				.setPositiveButton("安装", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
						// FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is
						// not an Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				}).setNegativeButton("取消", null).show();
	}
}
