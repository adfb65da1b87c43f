/*
 * Uploads a recorded liveness video on a background thread. The public call hands the work to a
 * one-off single-thread executor, which reads the whole file, POSTs it as video/mp4, deletes the
 * file and, for transaction-based uploads, reports whether the status was 2xx to the listener.
 * Both response-parsing hooks return null, so only the status code and raw body are used.
 */
package app.face;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import listener.FaceListener;

import org.json.JSONObject;

import logging.Logger2;
import util.SystemSampler;

/**
 * Class for asynchronous uploads of files with a liveness video
 */
public final class LivenessVideoUploader extends BaseRequest {

	/** Callback for notifying the uploading result */
	private final FaceListener listener;

	/**
	 * Initializes the liveness uploader with settings
	 *
	 * @param builder the builder containing properties of the client
	 */
	private LivenessVideoUploader(ClientBuilder builder) {
		super(builder.baseUrl, builder.matcher, builder.settings);

		listener = builder.detector;
	}

	private void uploadVideo(File file, int flagState, boolean hasOldTag,
							 String transactionId, String livenessSessionId, int turnId) {
		// A missing file ends the upload silently, with no request and no listener callback.
		if (!file.exists()) {
			return;
		}

		String tag = "unknown";

		// States 0 to 3 pick a tag and any other value keeps "unknown"; without the old tag style
		// a prefix is added, so state 2 gives "liveness_timeout".
		switch (flagState) {
			case 0:
				tag = "default";
				break;
			case 1:
				tag = "aborted";
				break;
			case 2:
				tag = "timeout";
				break;
			case 3:
				tag = "inactive";
		}

		if (!hasOldTag) {
			tag = "liveness_" + tag;
		}

		String endpoint;
		// Without a transaction ID the /api/liveness endpoint carries the session ID and turn;
		// with one, the v2 endpoint carries only the transaction ID and tag.
		if (transactionId == null) {
			endpoint = String.format("%s%s?tag=%s&id=%s&try_id=%s",
					this.baseUrl, "/api/liveness", tag, livenessSessionId, turnId);
		} else {
			endpoint = String.format("%s%s?transactionId=%s&tag=%s",
					this.baseUrl, "/api/v2/liveness/video", transactionId, tag);
		}

		ResultHolder result = this.sendRequest("POST", endpoint,
				Collections.singletonMap("Content-Type", "video/mp4"),
				SystemSampler.readBytes(file), true);

		String response = result.body;
		String error = result.error != null ? result.error.getMessage() : "null";

		Logger2.debug(String.format("Liveness video has been uploaded, response: %s | error: %s",
				response, error));

		// The file is deleted whatever the upload outcome, before the listener is told.
		file.delete();

		Logger2.debug("videoEncoderCompletion is null: " + (listener == null));
		if (listener != null && transactionId != null) {
			Logger2.debug("send IVideoEncoderCompletion callback");

			// Only a 2xx status counts as success; the body and any error are just logged above.
			boolean success = result.statusCode >= 200 && result.statusCode < 300;
			listener.onCompleted(transactionId, success);
		}
	}

	@Override
	protected final FaceException parseResponse(JSONObject json) {
		return null;
	}

	@Override
	protected final Exception parseError(JSONObject obj) {
		return null;
	}

	public final void uploadLivenessVideo(File file, int flagState, boolean hasOldTag,
										  String transactionId, String livenessSessionId, int turnId) {
		Logger2.debug("Start uploading liveness video with flag state: " + flagState);

		// shutdown lets the queued upload finish while refusing new tasks, so each call gets and
		// releases its own thread.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(
				() -> this.uploadVideo(file, flagState, hasOldTag,
						transactionId, livenessSessionId, turnId));
		executor.shutdown();
	}

	LivenessVideoUploader(ClientBuilder builder, int ignored) {
		this(builder);
	}
}
