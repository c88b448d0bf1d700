/*
 * Loads images into ImageViews from a memory cache or, on a miss, through a fixed pool of daemon
 * workers. The task list is shared under its own lock, and the semaphore counts queued tasks so
 * idle workers block. A finished download is cached and posted to the main thread.
 */
package cn.com.norbero.cbw.myimageloader;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.concurrent.Semaphore;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

/**
 * 图片加载：内存缓存 + 固定数量的下载线程
 */
public class ImageLoader {

	/** 任务调度顺序 */
	public enum Type {
		LIFO
	}

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	/** 待执行任务数 */
	private final Semaphore taskCount = new Semaphore(0);
	private final Handler uiHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(int threadCount) {
		// The budget is one eighth of the heap limit in bytes: a 64 MB limit gives 8 MB, and a
		// 100×100 ARGB_8888 bitmap counts 400 × 100 = 40 000 bytes.
		cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
		for (int i = 0; i < threadCount; i++) {
			Thread worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						// addTask releases a permit only after adding, so takeTask never finds the
						// list empty.
						taskCount.acquireUninterruptibly();
						takeTask().run();
					}
				}
			});
			worker.setDaemon(true);
			worker.start();
		}
	}

	/** 第一次调用时的参数生效 */
	public static synchronized ImageLoader getInstance(int threadCount, Type type) {
		if (instance == null) {
			instance = new ImageLoader(threadCount);
		}
		return instance;
	}

	public void loadImage(final String url, final ImageView imageView, boolean fromNetwork) {
		// The tag is set before the cache lookup, so an older pending download for this view sees
		// a different URL and is not applied.
		imageView.setTag(url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			addTask(new Runnable() {
				@Override
				public void run() {
					final Bitmap bm = download(url);
					// A failed or undecodable download yields null; nothing is cached and the view
					// keeps its current image.
					if (bm == null) {
						return;
					}
					cache.put(url, bm);
					uiHandler.post(new Runnable() {
						@Override
						public void run() {
							// 视图可能已被复用
							if (url.equals(imageView.getTag())) {
								imageView.setImageBitmap(bm);
							}
						}
					});
				}
			});
		}
	}

	private void addTask(Runnable task) {
		synchronized (tasks) {
			tasks.add(task);
		}
		taskCount.release();
	}

	private Runnable takeTask() {
		synchronized (tasks) {
			// removeLast takes the newest task, so the most recently requested images load first.
			return tasks.removeLast();
		}
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

}
