/*
 * Stand-in for the image loader library's DataManager: loads an image URL (or a local file path)
 * into an ImageView. An http(s) URL is fetched off the main thread and kept in the disk cache
 * d.a(context, name)/original/<h.a(url)>.0, so a later load reads the file (a local picture is
 * copied there too, so the preview can save it); the bitmap is set on
 * the main thread, if the view still asks for that URL. The default image shows while loading and
 * stays on failure. loadImage, loadAvatar, displayImage, display and a are one call under the
 * names the app uses.
 */
package com.image.loader.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.a.a.a.a.d;
import com.a.a.a.a.h;
import com.image.loader.core.callback.OnImageLoadedListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class DataManager {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "image-loader");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final File cacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The URL each view last asked for; read and written on the main thread only. */
    private final Map<ImageView, String> requested = new WeakHashMap<ImageView, String>();
    private OnImageLoadedListener listener;

    public DataManager(Context context) {
        this(context, "images");
    }

    DataManager(Context context, String name) {
        cacheDir = new File(d.a(context, name), "original");
    }

    public void init() {
        cacheDir.mkdirs();
    }

    /** The cache keeps the fetched bytes as they came, so no format is used. */
    public void setCompressFormat(Bitmap.CompressFormat format) {
    }

    public void setOnImageLoadedListener(OnImageLoadedListener listener) {
        this.listener = listener;
    }

    public void clearCache() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void loadImage(ImageView view, String url) {
        loadImage(view, url, 0);
    }

    public void loadAvatar(ImageView view, String url, int defaultResId) {
        loadImage(view, url, defaultResId);
    }

    public void displayImage(ImageView view, String url, int defaultResId) {
        loadImage(view, url, defaultResId);
    }

    public void display(ImageView view, String url, int defaultResId) {
        loadImage(view, url, defaultResId);
    }

    public void a(ImageView view, String url, int defaultResId) {
        loadImage(view, url, defaultResId);
    }

    public void loadImage(final ImageView view, final String url, int defaultResId) {
        if (defaultResId != 0) {
            view.setImageResource(defaultResId);
        }
        requested.put(view, url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final OnImageLoadedListener loadedListener = listener;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null || !url.equals(requested.get(view))) {
                            return;
                        }
                        view.setImageBitmap(bitmap);
                        if (loadedListener != null) {
                            loadedListener.onImageLoaded(url);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch(String url) {
        File file = new File(cacheDir, h.a(url) + ".0");
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            // A local picture is copied into the cache on every load, so the cache never holds an
            // older picture written under the same path.
            try {
                cacheDir.mkdirs();
                Files.copy(new File(url).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                return null;
            }
            return decode(file);
        }
        if (!file.exists()) {
            try {
                cacheDir.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    // Written under a name of its own, then renamed, so two loads of one URL never
                    // leave a half-written file under the cache name.
                    File temp = File.createTempFile("load", ".tmp", cacheDir);
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = in.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    temp.renameTo(file);
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                return null;
            }
        }
        return decode(file);
    }

    private static Bitmap decode(File file) {
        try {
            InputStream in = new FileInputStream(file);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
