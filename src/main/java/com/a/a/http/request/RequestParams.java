/*
 * Collects string fields and input streams by name and turns them into a query string or an HTTP
 * body. Any file entry switches the body to multipart, with the string fields carried as parts
 * too; otherwise a url-encoded form is built. Both maps are ConcurrentHashMaps, so iteration
 * follows hashing rather than insertion order. Callers that need a fixed order, such as the
 * signer, sort the names themselves.
 */
package com.a.a.http.request;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public final class RequestParams {

	/**
	 * Static, so it is shared by every instance and used for both the form body and the query
	 * string.
	 */
	protected static String encoding = "UTF-8";

	protected ConcurrentHashMap<String, String> stringParams = new ConcurrentHashMap<String, String>();
	/**
	 * Keyed by field name; putting the same key again replaces the earlier stream.
	 */
	protected ConcurrentHashMap<String, FileEntry> fileParams = new ConcurrentHashMap<String, FileEntry>();

	// Encode parameters in a list of 'key=value' format
	public final HttpEntity toHttpEntity() {

		HttpEntity resEntity = null;

		// Encode file params
		if (!fileParams.isEmpty()) {

			MultipartEntity multipartEntity = new MultipartEntity();

			// Add string params
			for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
				multipartEntity.addPart(entry.getKey(), entry.getValue());
			}

			// Add file params
			int currentIndex = 0;
			// isLast is true only for the entry iterated last: with three files, only the third
			// gets true.
			int lastIndex = fileParams.entrySet().size() - 1;
			for (ConcurrentHashMap.Entry<String, FileEntry> entry : fileParams.entrySet()) {
				FileEntry fe = entry.getValue();
				if (fe.inputStream != null) {
					boolean isLast = currentIndex == lastIndex;
					if (fe.contentType != null) {
						multipartEntity.addPart(entry.getKey(), fe.getFileName(),
								fe.inputStream, fe.contentType, isLast);
					} else {
						multipartEntity.addPart(entry.getKey(), fe.getFileName(),
								fe.inputStream, "application/octet-stream", isLast);
					}
				}
				currentIndex++;
			}

			resEntity = multipartEntity;
		} else { // Encode String params
			try {
				// If the encoding is rejected, the exception is printed and null is returned, and
				// postEntity then sends no body.
				resEntity = new UrlEncodedFormEntity(toNameValuePairs(), encoding);
			} catch (final UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		return resEntity;
	}


	public final void putFile(String key, File file)
			throws FileNotFoundException {
		// The file is opened immediately, so a missing file throws before anything is stored.
		putStream(key, new FileInputStream(file), file.getName());
	}

	public final void putStream(String key, InputStream stream,
			String name) {
		if (key != null && stream != null)
			fileParams.put(key, new FileEntry(stream, name));
	}

	public final void put(String key, String value) {
		// A null key or value is ignored, and an existing key is overwritten, which keeps one
		// value per name for signing.
		if (key != null && value != null)
			stringParams.put(key, value);
	}

	public final void a(String key, String value) { put(key, value); }
	public final void a(String key, File file) throws FileNotFoundException { putFile(key, file); }
	public final void a(String key, InputStream stream, String name) { putStream(key, stream, name); }

	public final String toQueryString() {
		// Only string fields are encoded; file entries never appear in the query.
		return URLEncodedUtils.format(toNameValuePairs(),
				encoding);
	}

	public final List<BasicNameValuePair> toNameValuePairs() {

		List<BasicNameValuePair> parameterList = new LinkedList<BasicNameValuePair>();

		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			parameterList.add(new BasicNameValuePair(entry.getKey(),
					entry.getValue()));
		}

		return parameterList;
	}

	@Override
	public final String toString() {
		StringBuilder result = new StringBuilder();
		for (ConcurrentHashMap.Entry<String, String> entry : stringParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");

			result.append(entry.getKey());
			result.append("=");
			result.append(entry.getValue());
		}

		for (ConcurrentHashMap.Entry<String, FileEntry> entry : fileParams.entrySet()) {
			if (result.length() > 0)
				result.append("&");
			result.append(entry.getKey());
			result.append("=");
			result.append("FILE");
		}
		return result.toString();
	}
}
