/*
 * Simulates a network request: the constructor schedules a callback one second later that reports
 * either success or a fixed failure message to the listener.
 */
package com.lorbevel.chancetalk.network;

import android.os.Handler;

public class TestHttpRequest {

	public interface OnHttpRequestFinishListener {
		void onSuccess();

		void onFailure(String err);
	}

	OnHttpRequestFinishListener m_listener;

	public TestHttpRequest(OnHttpRequestFinishListener listener) {
		m_listener = listener;

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Fails only when the draw scales to at most 1, about 1% of calls; for example
				// 0.004 becomes 0.4.
				if (Math.random() * 100 > 1) {
					m_listener.onSuccess();
				} else {
					m_listener.onFailure("네트워크 통신이 실패하였습니다.");
				}
			}
		}, 1000);
	}
}
