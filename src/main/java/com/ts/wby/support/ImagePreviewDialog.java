/*
 * Shows a single image URL in a full-width gallery dialog; tapping closes it and a long press
 * offers saving. saveImage copies the image file into savePath, using the result field to remember
 * across calls whether the file is already there.
 */
package com.ts.wby.support;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ts.chat.R;
import com.ts.wby.adapter.ImageListAdapter;
import com.ts.wby.view.MyGallery;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 */
public final class ImagePreviewDialog {
	Activity activity;
	List<String> imageUrls;
	String savePath;
	/**
	 * Save state: 0 not checked yet, 1 not present, -1 already saved, -2 last attempt failed; only
	 * 0 triggers the existence check.
	 */
	int result;
	Dialog dialog;

	/**
	 * The dialog is built and shown inside the constructor, so creating the object is what
	 * displays the preview.
	 */
	public ImagePreviewDialog(Activity activity, String image_url, String savePath) {
		this.activity = activity;

		this.imageUrls = new ArrayList<>();
		this.imageUrls.add(image_url);
		this.savePath = savePath;
		if (dialog == null) {
			final View layout = LayoutInflater.from(this.activity).inflate(R.layout.dialog_show_image, null);
			MyGallery mGallery = (MyGallery) layout.findViewById(R.id.nh_detail_my_gallery);
			ImageListAdapter adapter = new ImageListAdapter(this.activity, imageUrls);
			mGallery.setAdapter(adapter);
			mGallery.setOnItemClickListener(new ImageItemClickListener(this));
			mGallery.setOnItemLongClickListener(new ImageItemLongClickListener(this));
			dialog = new Dialog(this.activity, R.style.dialog_preview);
			dialog.setContentView(layout);
			Window window = dialog.getWindow();
			// set window animation
			window.setWindowAnimations(R.style.mystyle);
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialog.show();
		}
	}

	void saveImage(int index) {
		try {
			// 保存图片
			String filePath;
			String fileName;
			// The file name is the text after the last slash: ".../pics/a.jpg" gives "a.jpg", and
			// a URL with no slash is used whole because -1 + 1 is 0.
			int lastIndexOf = this.imageUrls.get(index).lastIndexOf("/");
			fileName = this.imageUrls.get(index).substring(lastIndexOf + 1);
			if (result == 0) {
				try {
					// savePath is joined to the name with no separator, so it must already end
					// with one.
					if (FileUtils.fileExists(this.savePath + fileName)) {
						result = -1;
					} else {
						result = 1;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (result == -1) {
				ToastUtils.showShortToast(this.activity, "图片已保存过！");
			} else {
				// The source lies in the "original" subfolder of the directory returned for
				// "img_big", named by com.a.a.a.a.h.a applied to the URL plus ".0".
				File file = com.a.a.a.a.d.a(this.activity, "img_big");
				filePath = file.getAbsolutePath();
				// 获取源文件路径
				String sourcePath = filePath + File.separator + "original" + File.separator
						+ com.a.a.a.a.h.a(this.imageUrls.get(index)) + ".0";
				// 进行保存操作
				int copyResult = FileUtils.copyFile(sourcePath, this.savePath, fileName);
				// Copy result 0 means success and marks the file saved; -1 and any other code
				// record failure as -2, so a later tap tries the copy again.
				if (copyResult == 0) {
					DialogUtil.showDialogWithButtons(this.activity, null, "图片保存成功！保存在：\n\n" + this.savePath + fileName, "确定",
							(String) null, null, true);
					result = -1;
				} else if (copyResult == -1) {
					ToastUtils.showShortToast(this.activity, "图片保存失败，内存卡不可用！");
					result = -2;
				} else {
					ToastUtils.showShortToast(this.activity, "图片保存失败！");
					result = -2;
				}
			}
		} catch (Exception e) {
			ToastUtils.showShortToast(this.activity, "图片保存失败！");
			result = -2;
			e.printStackTrace();
		}
	}
}
