/*
 * Runs a watch-side remote control for a camera app on connected nodes; the camera itself is
 * driven entirely over the Wearable message and data APIs. The client connects in onStart, and
 * onConnected registers both listeners and fetches the node ids on a background task. Once the ids
 * arrive, it either asks the other side to start or requests its current parameters. Button taps
 * become outgoing messages, and incoming messages refresh the controls, close the activity or run
 * the recording timer. A picture published at /cam/image is decoded off the main thread and shown
 * until it is tapped away.
 */
package com.cyneria.camera.wear;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.wearable.activity.WearableActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.cyneria.camera.R;
import com.cyneria.camera.wear.utils.BaseConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class BaseCameraActivity extends WearableActivity implements
		DataApi.DataListener, MessageApi.MessageListener, View.OnClickListener,
		GoogleApiClient.ConnectionCallbacks {

	private GoogleApiClient mGoogleApiClient;

	/**
	 * Stays null until getNodes has filled it, and sendMessageToMobile drops every message while it
	 * is null.
	 */
	private volatile HashSet<String> mNodes;

	/**
	 * Each start, stop and shoot message sends a zero-filled payload of this length and then
	 * increments it, so the first payload is empty, the next one byte long, and so on.
	 */
	private int messageCount = 0;

	private ImageView mImageView;

	private View mImageViewContainer;

	private ImageView mShootButton;

	/**
	 * Set when the other side ordered the stop, so onStop and onDestroy do not send a stop message
	 * back.
	 */
	private boolean mStopFromMobile;

	private ImageView mButtonFlash;
	private ImageView mButtonFocus;
	private ImageView mButtonMute;
	private ImageView mButtonSwitchCamera;
	private ImageView mButtonSwitchMode;

	/**
	 * Matched against the BaseConstants flash values in setControls; any other value leaves the
	 * flash icon as it was.
	 */
	private int mFlashMode;

	private boolean mFocusModeAuto;

	private boolean mSilentMode;

	private boolean mCameraFacingBack;

	private boolean mVideoMode;

	/**
	 * Chooses what GetNodesTask sends once nodes are known: a parameter request when true, a
	 * start-app message when false.
	 */
	private boolean mStartFromMobile;

	LinearLayout mTimerContainer;

	TextView mTimerText;

	private Timer mTimer;

	/**
	 * Wall-clock start of the current recording, which the handler subtracts to show elapsed
	 * seconds.
	 */
	private long recordVideoStartTime;

	/**
	 * Timer ticks arrive on the timer's own thread and are forwarded here, so the text update is
	 * done on the UI thread; integer division shows whole seconds, for example 2500 ms elapsed
	 * shows "2".
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (BaseCameraActivity.this != null) {
				BaseCameraActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTimerText.setText(String.valueOf((System
								.currentTimeMillis() - recordVideoStartTime) / 1000));
					}
				});
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		// Wakes the screen when this activity is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		mTimerContainer = (LinearLayout) findViewById(R.id.timer_container);
		mTimerText = (TextView) findViewById(R.id.timer_text);

		mImageViewContainer = findViewById(R.id.imageContainer);

		mImageView = (ImageView) findViewById(R.id.image);
		mImageView.setOnClickListener(this);

		mShootButton = (ImageView) findViewById(R.id.buttonTakePicture);
		mShootButton.setOnClickListener(this);

		mButtonFlash = (ImageView) findViewById(R.id.flash_button);
		mButtonFocus = (ImageView) findViewById(R.id.focus_button);
		mButtonSwitchCamera = (ImageView) findViewById(R.id.switch_camera_button);
		mButtonSwitchMode = (ImageView) findViewById(R.id.switch_mode_button);
		mButtonMute = (ImageView) findViewById(R.id.mute_button);

		mButtonFlash.setOnClickListener(this);
		mButtonFocus.setOnClickListener(this);
		mButtonSwitchCamera.setOnClickListener(this);
		mButtonSwitchMode.setOnClickListener(this);
		mButtonMute.setOnClickListener(this);

		// Absent extra counts as a start from the watch.
		mStartFromMobile = getIntent().getBooleanExtra(
				"INTENT_START_FROM_MOBILE", false);

		// Only built here; connect and disconnect follow onStart and onStop.
		mGoogleApiClient = new GoogleApiClient.Builder(this)
				.addConnectionCallbacks(this).addApi(Wearable.API).build();
	}

	/**
	 * The PutDataMapRequest is never submitted to the data layer; it only serialises a DataMap
	 * naming the parameter to change, and those bytes travel as a message payload. No new value is
	 * sent, only the parameter name.
	 */
	private void sendMessageForParameterValueChange(String parameter) {
		PutDataMapRequest req = PutDataMapRequest
				.create("/cam/camera_parameters");
		req.getDataMap().putString("CAMERA_PARAMETER", parameter);
		sendMessageToMobile("/cam/WHISTLE_CAM_CAMERA_PARAMETERS",
				req.asPutDataRequest().getData(), null);
	}
	
	/**
	 * Uses the same path as the data item, with no payload.
	 */
	private void sendMessageForParameterRequest() {
		sendMessageToMobile("/cam/camera_parameters",null, null);
	}

	private void sendMessageToStartMobileApp() {
		if (mStartFromMobile) {
			sendMessageForParameterRequest();
		} else {
			sendMessageToMobile("/cam/WHISTLE_CAM_START_APP",
					new byte[messageCount++], null);
		}
	}

	private void sendMessageToStopMobileApp() {
		sendMessageToMobile("/cam/WHISTLE_CAM_STOP_APP", new byte[messageCount++],
				null);
	}

	/**
	 * The callback is attached per node, so every node that fails to receive the shot raises its
	 * own toast.
	 */
	private void sendMessageToShoot() {
		sendMessageToMobile("/cam/WHISTLE_CAM_SHOOT",
				new byte[messageCount++],
				new ResultCallback<MessageApi.SendMessageResult>() {
					@Override
					public void onResult(
							MessageApi.SendMessageResult sendMessageResult) {
						if (!sendMessageResult.getStatus().isSuccess()) {
							Toast.makeText(BaseCameraActivity.this, "Phone not reached", Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Sends to every id in the current node snapshot; when there is no snapshot yet, nothing is
	 * sent and any callback is never called. Results are ignored unless a callback is given.
	 */
	private void sendMessageToMobile(String message, byte[] data,
									 ResultCallback resultCallback) {
		if (mNodes != null) {
			Iterator<String> nodeIterator = mNodes.iterator();
			while (nodeIterator.hasNext()) {
				String node = nodeIterator.next();
				PendingResult<MessageApi.SendMessageResult> result = Wearable.MessageApi
						.sendMessage(mGoogleApiClient, node, message, data);
				if (resultCallback != null)
					result.setResultCallback(resultCallback);
			}
		}
	}

	/**
	 * The path checks are independent ifs, each matching one known path; other paths are ignored.
	 */
	@Override
	public void onMessageReceived(MessageEvent messageEvent) {
		if (messageEvent.getPath().equals(
				"/cam/WHISTLE_CAM_CAMERA_PARAMETERS")) {
			// The payload is the DataMap serialised by the sender; each control state is read from
			// its own key and the buttons are then redrawn on the UI thread.
			DataMap dataMap = DataMap.fromByteArray(messageEvent.getData());
			mFlashMode = dataMap
					.getInt("PARAMETER_FLASH_MODE");
			mFocusModeAuto = dataMap.getBoolean("PARAMETER_FOCUS_MODE");
			mSilentMode = dataMap.getBoolean("PARAMETER_SILENT_MODE");
			mCameraFacingBack = dataMap.getBoolean("PARAMETER_CAMERA_FACING_BACK");
			mVideoMode = dataMap.getBoolean("PARAMETER_VIDEO_MODE");
			BaseCameraActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setControls();
				}
			});
		}
		// The flag must be set before finish so the lifecycle callbacks that follow skip echoing
		// the stop.
		if (messageEvent.getPath().equals("/cam/WHISTLE_CAM_STOP_APP")) {
			mStopFromMobile = true;
			finish();
		}
		if (messageEvent.getPath().equals("/cam/WHISTLE_CAM_VIDEO_RECORDING_STARTED")) {
			startVideoRecordingTimer();
			mShootButton
					.setBackgroundResource(R.drawable.square_bg_default_stop_video);
		}
		if (messageEvent.getPath().equals("/cam/WHISTLE_CAM_VIDEO_RECORDING_STOPPED")) {
			stopVideoRecordingTimer();
			mShootButton
					.setBackgroundResource(R.drawable.btn_shutter_video_start);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	/**
	 * The stop message goes out before disconnect because sending needs the connected client;
	 * listeners are removed first so no callbacks arrive during teardown.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (!mStopFromMobile)
			sendMessageToStopMobileApp();
		Wearable.DataApi.removeListener(mGoogleApiClient, this);
		Wearable.MessageApi.removeListener(mGoogleApiClient, this);
		mGoogleApiClient.disconnect();
	}

	@Override
	protected void onDestroy() {
		// After onStop has disconnected, this second stop message is skipped because isConnected
		// is false.
		if (!mStopFromMobile && mGoogleApiClient.isConnected())
			sendMessageToStopMobileApp();
		stopVideoRecordingTimer();
		super.onDestroy();
	}

	/**
	 * Flash and focus buttons are hidden on every refresh; the flash icon is still updated, and
	 * focus mode appears only as a toast. The timer is hidden because a parameter refresh implies
	 * no recording is in progress on this side.
	 */
	private void setControls() {
		mButtonFlash.setVisibility(View.GONE);
		mButtonFocus.setVisibility(View.GONE);
		mButtonMute.setVisibility(View.VISIBLE);
		mButtonSwitchCamera.setVisibility(View.VISIBLE);
		mButtonSwitchMode.setVisibility(View.VISIBLE);
		switch (mFlashMode) {
		case BaseConstants.FLASH_AUTO:
			mButtonFlash.setImageResource(R.drawable.ic_flash_auto_white_24dp);
			break;
		case BaseConstants.FLASH_ON:
			mButtonFlash.setImageResource(R.drawable.ic_flash_on_white_24dp);
			break;
		case BaseConstants.FLASH_OFF:
			mButtonFlash.setImageResource(R.drawable.ic_flash_off_white_24dp);
			break;
		default:
			break;
		}
		mButtonMute.setImageResource(mSilentMode ? R.drawable.ic_volume_off_white_24dp : R.drawable.ic_volume_up_white_24dp);
		Toast.makeText(this, mFocusModeAuto ? "Automatic focus" : "Manual Focus", Toast.LENGTH_SHORT).show();
		mButtonSwitchCamera.setImageResource(mCameraFacingBack ? R.drawable.ic_camera_rear_white_24dp : R.drawable.ic_camera_front_white_24dp);
		mShootButton.setBackgroundResource(mVideoMode ? R.drawable.btn_shutter_video_start : R.drawable.btn_shutter_photo);
		mButtonSwitchMode.setImageResource(mVideoMode ? R.drawable.ic_photo_camera_white_24dp : R.drawable.ic_videocam_white_24dp);
		mTimerContainer.setVisibility(View.GONE);
	}

	/**
	 * Control buttons only name the parameter to change; the other side is expected to report the
	 * new values through the parameters message, which redraws the controls.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttonTakePicture:
				sendMessageToShoot();
				break;
			case R.id.image:
				// Tapping the shown picture dismisses it and brings the shutter back.
				mImageViewContainer.setVisibility(View.GONE);
				mShootButton.setVisibility(View.VISIBLE);
				break;
			case R.id.flash_button:
				sendMessageForParameterValueChange("PARAMETER_FLASH_MODE");
				break;
			case R.id.focus_button:
				sendMessageForParameterValueChange("PARAMETER_FOCUS_MODE");
				break;
			case R.id.mute_button:
				sendMessageForParameterValueChange("PARAMETER_SILENT_MODE");
				break;
			case R.id.switch_camera_button:
				sendMessageForParameterValueChange("PARAMETER_CAMERA_FACING_BACK");
				break;
			case R.id.switch_mode_button:
				sendMessageForParameterValueChange("PARAMETER_VIDEO_MODE");
				break;
		}

	}

	@Override
	public void onConnected(Bundle bundle) {
		// Listeners are registered before the start message is sent, so an immediate reply is not
		// lost.
		Wearable.MessageApi.addListener(mGoogleApiClient, this);
		Wearable.DataApi.addListener(mGoogleApiClient, this);
		// Node lookup blocks on await, so it runs off the main thread.
		new GetNodesTask().execute();
	}

	@Override
	public void onConnectionSuspended(int i) {

	}

	/**
	 * Blocks until the connected-node query completes. The set is filled locally and published in
	 * one assignment, so readers of the volatile field see either null or the full set.
	 */
	private void getNodes() {
		HashSet<String> nodeIds = new HashSet<>();
		NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi
				.getConnectedNodes(mGoogleApiClient).await();
		for (Node node : nodes.getNodes()) {
			nodeIds.add(node.getId());
		}
		mNodes = nodeIds;
		BaseCameraActivity.this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Enabled only after node ids exist, so a shot can actually reach a node.
				mShootButton.setEnabled(true);
			}
		});
	}

	@Override
	public void onDataChanged(DataEventBuffer dataEvents) {
		try {
			// Only changed items at /cam/image are handled; an exception stops processing of the
			// rest of the buffer and is only logged.
			for (DataEvent event : dataEvents) {
				if (event.getType() == DataEvent.TYPE_CHANGED) {
					if (event.getDataItem().getUri().getPath()
							.equals("/cam/image")) {
						DataMapItem dataMapItem = DataMapItem.fromDataItem(event
								.getDataItem());
						// The picture is stored as an Asset under PICTURE_KEY; decoding needs a
						// blocking file-descriptor fetch, hence the background task.
						Asset profileAsset = dataMapItem.getDataMap().getAsset(
								"PICTURE_KEY");
						new LoadBitmapFromAssetTask(profileAsset,
								new OnBitmapLoadedCallback() {
									@Override
									public void onBitmapLoaded(final Bitmap bitmap) {
										BaseCameraActivity.this
												.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														mImageView.setImageBitmap(bitmap);
														mImageViewContainer
																.setVisibility(View.VISIBLE);
														mShootButton
																.setVisibility(View.GONE);
													}
												});
									}
								}).execute();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	interface OnBitmapLoadedCallback {
		void onBitmapLoaded(Bitmap bitmap);
	}

	/**
	 * Resolves an Asset to a Bitmap in the background and hands it to the callback on the main
	 * thread.
	 */
	protected class LoadBitmapFromAssetTask extends
			AsyncTask<Void, Void, Bitmap> {
		private final Asset mAsset;

		private final OnBitmapLoadedCallback mCallback;

		public LoadBitmapFromAssetTask(Asset asset,
									   OnBitmapLoadedCallback callback) {
			mAsset = asset;
			mCallback = callback;
		}

		@Override
		protected Bitmap doInBackground(Void... args) {
			// Precondition: the asset must be present; without it the task throws instead of
			// producing a bitmap.
			if (mAsset == null) {
				throw new IllegalArgumentException("Asset must be non-null");
			}
			InputStream assetInputStream = Wearable.DataApi.getFdForAsset(
					mGoogleApiClient, mAsset).await().getInputStream();

			// A null stream yields a null bitmap, which the callback passes on to the image view
			// as is.
			Bitmap bitmap = assetInputStream == null ? null : BitmapFactory
					.decodeStream(assetInputStream);
			try {
				if (assetInputStream != null)
					assetInputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			mCallback.onBitmapLoaded(bitmap);
		}
	}

	/**
	 * Safe to call when no timer was ever started; the mTimer field keeps the cancelled instance
	 * until the next start replaces it.
	 */
	private void stopVideoRecordingTimer() {
		mTimerContainer.setVisibility(View.GONE);
		if (mTimer != null)
			mTimer.cancel();
	}

	private void startVideoRecordingTimer() {
		// Cancels any previous timer first so only one ticks at a time.
		stopVideoRecordingTimer();
		recordVideoStartTime = System.currentTimeMillis();
		mTimerContainer.setVisibility(View.VISIBLE);
		mTimer = new Timer();
		// Zero initial delay shows "0" right away, then the display refreshes every second.
		mTimer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				handler.obtainMessage(1).sendToTarget();
			}
		}, 0, 1000);
	}

	/**
	 * Runs getNodes in the background, then sends the start or parameter request on the main
	 * thread once mNodes is set.
	 */
	private class GetNodesTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			getNodes();
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {
			sendMessageToStartMobileApp();
		}
	}

}
