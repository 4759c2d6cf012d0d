/*
 * Downloads images one at a time by running a state machine on its own event bus. load hands the
 * request and listener to the shared instance from ServiceLocator. enqueue queues them and, if the
 * loader is not registered, registers it and posts the start message. onEventMainThread takes one
 * request, issues the HTTP call and stops. ImageLoadCallback then posts the completion message,
 * which hands the drawable to the listener and moves on to the next request, or unregisters once
 * the queue is empty.
 */
package com.ucweb.union.ads;

import android.graphics.drawable.Drawable;
import android.util.Pair;

import com.ucweb.union.base.event.EventBus;
import com.ucweb.union.base.event.EventBusBuilder;
import com.ucweb.union.base.event.message.BusMessage;
import com.ucweb.union.base.service.ServiceLocator;
import com.ucweb.union.base.util.StringUtils;
import com.ucweb.union.net.HttpCallback;
import com.ucweb.union.net.HttpClient;
import com.ucweb.union.net.HttpRequest;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ImageLoader {
	static final String TAG = ImageLoader.class.getSimpleName();

	final EventBus eventBus;

	/**
	 * Image of the request in flight; ImageLoadCallback sets it before posting completion, and
	 * state 3 clears it after the listener has it.
	 */
	Drawable drawable;

	/**
	 * Next state to run: 1 Enqueued, 2 Loading, 3 Complete, 4 Idle; 0 stops the loop.
	 */
	private int state;

	private Pair currentRequest;

	private final Queue requestQueue;

	private final HttpCallback loadCallback = new ImageLoadCallback(this);

	private final HttpClient httpClient = new HttpClient();

	public static void load(ImageRequest request, ImageLoadListener listener) {
		((ImageLoader) ServiceLocator.get(ImageLoader.class)).enqueue(request, listener);
	}

	private ImageLoader() {
		final EventBusBuilder builder = EventBus.builder();
		builder.logEvents = false;
		eventBus = builder.build();
		requestQueue = new ConcurrentLinkedQueue();
	}

	private synchronized void enqueue(final ImageRequest request, final ImageLoadListener listener) {
		requestQueue.add(Pair.create(request, listener));

		if (!eventBus.isRegistered(this)) {
			eventBus.register(this);
			eventBus.post(new BusMessage(this, 1, 0));
		}
	}

	/**
	 * Example with one queued request: the message (1,0) polls it, and state 2 sends the call and
	 * sets result 1, which ends the loop. The callback's (3,0) then calls onLoaded, and state 4
	 * finds the queue empty and unregisters, leaving state 0.
	 */
	public void onEventMainThread(final BusMessage msg) {
		if (!msg.isFor(this)) {
			return;
		}

		this.state = msg.state;
		// result is 0 for success and -1 for failure; 1 means an HTTP call is pending, which ends
		// the loop until the completion message arrives.
		int result = msg.result;

		// Runs the state machine until a download is pending or no state is left
		do {
			int curState = this.state;
			// Reset first, so any case that sets no next state ends the loop.
			this.state = 0;

			switch (curState) {

				case 4: // Idle
					// Rechecked under the lock, so a request enqueued meanwhile is not left waiting.
					synchronized (this) {
						if (requestQueue.isEmpty()) {
							eventBus.unregister(this);
						} else {
							this.state = 1;
						}
					}
					break;

				case 1: // Enqueued
					if (requestQueue.isEmpty()) {
						this.state = 4;
					} else {
						currentRequest = (Pair) requestQueue.poll();
						this.state = 2;
					}
					result = 0;
					break;

				case 2: // Loading
					final String url = ((ImageRequest) currentRequest.first).getUrl();
					// An empty URL skips the network and completes as a failure.
					if (StringUtils.isEmpty(url)) {
						this.state = 3;
						result = -1;
						break;
					}

					final HttpRequest request = HttpRequest.newBuilder().url(url).build();
					AdHelper.logDebug("ImageDownloader", "Image Request[%s]", request.url.toString());
					httpClient.newCall(request).enqueue(loadCallback);
					result = 1;
					break;

				case 3: // Complete
					final ImageLoadListener listener = (ImageLoadListener) currentRequest.second;
					currentRequest = null;

					switch (result) {

						case 0: // success
							listener.onLoaded(drawable);
							break;

						default: // -1
							listener.onLoadFailed();
							break;
					}

					drawable = null;

					// Goes back to Enqueued while requests remain, otherwise to Idle, which
					// unregisters.
					this.state = (requestQueue.isEmpty() ? 4 : 1);
					result = 0;
			}
		} while (result != 1 && this.state != 0);
	}
}
