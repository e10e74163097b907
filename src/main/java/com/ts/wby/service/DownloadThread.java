/*
 * Runs the downloader's download call on a separate thread started from
 * UpdateService.onStartCommand.
 */
package com.ts.wby.service;

final class DownloadThread extends Thread {
	
	UpdateService service;
	
	DownloadThread(UpdateService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.downloader.download();
	}

}
