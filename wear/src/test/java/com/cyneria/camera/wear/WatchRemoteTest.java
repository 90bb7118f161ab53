/*
 * Robolectric tests drive the watch CameraActivity through a data-layer client that listens for
 * the messages the screen sends and sends messages or data items back. Each test builds the
 * activity with start(), which waits until the shutter is enabled and a first message has arrived.
 * It then injects phone traffic with send(), or a data item followed by await(), and checks views,
 * drawables and the recorded message paths. The helpers drain the main looper after each action so
 * posted UI work finishes before assertions. tearDown closes any live activity before
 * disconnecting the client.
 */
package com.cyneria.camera.wear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;
import com.cyneria.camera.R;
import com.cyneria.camera.wear.services.DataLayerListenerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/** The watch remote, with a client of the data layer playing the phone. */
@RunWith(RobolectricTestRunner.class)
public class WatchRemoteTest implements MessageApi.MessageListener {

    /**
     * Built on the Robolectric application; JUnit makes a new test instance per method, so each
     * test gets its own client.
     */
    private final GoogleApiClient phone = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication())
            .addApi(Wearable.API).build();
    /**
     * Copy-on-write lets the test thread iterate while listener callbacks append, without a
     * ConcurrentModificationException.
     */
    private final List<MessageEvent> received = new CopyOnWriteArrayList<>();
    private ActivityController<CameraActivity> controller;
    private CameraActivity activity;

    {
        // Registering here, before any test body runs, means even the message sent during activity
        // setup is captured.
        phone.connect();
        Wearable.MessageApi.addListener(phone, this);
    }

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        // Events are kept in arrival order, which the assertions on paths() and received.get(0)
        // rely on.
        received.add(messageEvent);
    }

    @After
    public void tearDown() {
        // Null when no activity was built or when a test already destroyed its own and cleared the
        // field.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        phone.disconnect();
    }

    private List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (MessageEvent event : received) {
            paths.add(event.getPath());
        }
        return paths;
    }

    /**
     * setup() runs create, start and resume; the wait on a non-empty list makes the startup
     * message present before tests read paths(), e.g. start(new Intent()) yields exactly
     * ["/cam/WHISTLE_CAM_START_APP"].
     */
    private void start(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(CameraActivity.class, intent).setup();
        activity = controller.get();
        await(() -> activity.findViewById(R.id.buttonTakePicture).isEnabled() && !received.isEmpty());
    }

    private void send(String path, byte[] data) {
        // Blocks for the node list and sends to each connected node; with no nodes nothing is
        // sent.
        for (Node node : Wearable.NodeApi.getConnectedNodes(phone).await().getNodes()) {
            Wearable.MessageApi.sendMessage(phone, node.getId(), path, data);
        }
        // Drains the main looper so handlers the activity posts on receipt have run before the
        // caller asserts.
        idle();
    }

    private static void idle() {
        // Runs every task currently queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        // Polls up to 500 times, 10 ms apart (about 5 s), idling between checks so main-thread
        // work can progress; the final call re-evaluates and fails with a message if still false.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("condition not met in time", condition.call());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static int resourceOf(Drawable drawable) {
        // The resource id a drawable was inflated from, so icons compare against R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private int iconOf(int id) {
        return resourceOf(((ImageView) activity.findViewById(id)).getDrawable());
    }

    @Test
    public void startEnablesTheShutterAndStartsThePhoneApp() throws Exception {
        start(new Intent());

        assertEquals(Arrays.asList("/cam/WHISTLE_CAM_START_APP"), paths());
    }

    @Test
    public void startedByThePhoneItAsksForTheParameters() throws Exception {
        start(new Intent().putExtra("INTENT_START_FROM_MOBILE", true));

        assertEquals(Arrays.asList("/cam/camera_parameters"), paths());
    }

    @Test
    public void shutterAndControlsSendTheirMessages() throws Exception {
        start(new Intent());
        // Drops the startup message so index 0 is the shutter's.
        received.clear();

        click(R.id.buttonTakePicture);
        // Click order matches the expected parameter list below, one message per control.
        int[] controls = {R.id.flash_button, R.id.focus_button, R.id.mute_button, R.id.switch_camera_button, R.id.switch_mode_button};
        for (int control : controls) {
            click(control);
        }

        assertEquals("/cam/WHISTLE_CAM_SHOOT", received.get(0).getPath());
        List<String> parameters = new ArrayList<>();
        for (MessageEvent event : received.subList(1, received.size())) {
            assertEquals("/cam/WHISTLE_CAM_CAMERA_PARAMETERS", event.getPath());
            // Each control message carries a serialized DataMap naming its parameter under
            // CAMERA_PARAMETER.
            parameters.add(DataMap.fromByteArray(event.getData()).getString("CAMERA_PARAMETER"));
        }
        assertEquals(Arrays.asList("PARAMETER_FLASH_MODE", "PARAMETER_FOCUS_MODE", "PARAMETER_SILENT_MODE",
                "PARAMETER_CAMERA_FACING_BACK", "PARAMETER_VIDEO_MODE"), parameters);
    }

    @Test
    public void parametersFromThePhoneSetTheIcons() throws Exception {
        start(new Intent());
        // The request only serializes a DataMap; its bytes travel as a message payload, not as a
        // data item.
        PutDataMapRequest request = PutDataMapRequest.create("/cam/camera_parameters");
        request.getDataMap().putBoolean("PARAMETER_SILENT_MODE", true);
        request.getDataMap().putBoolean("PARAMETER_CAMERA_FACING_BACK", false);
        request.getDataMap().putBoolean("PARAMETER_VIDEO_MODE", true);

        send("/cam/WHISTLE_CAM_CAMERA_PARAMETERS", request.asPutDataRequest().getData());

        // With silent on, the back camera off and video on, the test expects these icons, the
        // video shutter background and hidden flash and focus buttons.
        assertEquals(R.drawable.ic_volume_off_white_24dp, iconOf(R.id.mute_button));
        assertEquals(R.drawable.ic_camera_front_white_24dp, iconOf(R.id.switch_camera_button));
        assertEquals(R.drawable.ic_photo_camera_white_24dp, iconOf(R.id.switch_mode_button));
        assertEquals(R.drawable.btn_shutter_video_start, resourceOf(activity.findViewById(R.id.buttonTakePicture).getBackground()));
        assertEquals(View.GONE, activity.findViewById(R.id.flash_button).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.focus_button).getVisibility());
    }

    @Test
    public void aPictureFromThePhoneShowsUntilTapped() throws Exception {
        start(new Intent());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20x10 PNG encoded with desktop ImageIO; the width check below shows the decoded bitmap
        // is this image.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(20, 10,
                java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        PutDataMapRequest request = PutDataMapRequest.create("/cam/image");
        request.getDataMap().putAsset("PICTURE_KEY", Asset.createFromBytes(png.toByteArray()));

        // Sent as a data item rather than a message, so the test polls for the container instead
        // of relying on send()'s single idle.
        Wearable.DataApi.putDataItem(phone, request.asPutDataRequest());
        final View container = activity.findViewById(R.id.imageContainer);
        await(() -> container.getVisibility() == View.VISIBLE);

        Drawable picture = ((ImageView) activity.findViewById(R.id.image)).getDrawable();
        assertEquals(20, ((BitmapDrawable) picture).getBitmap().getWidth());
        assertEquals(View.GONE, activity.findViewById(R.id.buttonTakePicture).getVisibility());

        // Tapping the image hides it and brings the shutter back.
        click(R.id.image);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonTakePicture).getVisibility());
    }

    @Test
    public void recordingShowsTheCountingTimerUntilStopped() throws Exception {
        start(new Intent());
        // The phone may report a stop for a recording this watch screen never saw start.
        send("/cam/WHISTLE_CAM_VIDEO_RECORDING_STOPPED", new byte[0]);

        // The timer starts at "0"; await covers any update the activity posts rather than sets
        // directly.
        send("/cam/WHISTLE_CAM_VIDEO_RECORDING_STARTED", new byte[0]);
        final TextView timer = (TextView) activity.findViewById(R.id.timer_text);
        await(() -> "0".equals(timer.getText().toString()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.timer_container).getVisibility());
        assertEquals(R.drawable.square_bg_default_stop_video, resourceOf(activity.findViewById(R.id.buttonTakePicture).getBackground()));

        // Stopping hides the timer and restores the video start background.
        send("/cam/WHISTLE_CAM_VIDEO_RECORDING_STOPPED", new byte[0]);
        assertEquals(View.GONE, activity.findViewById(R.id.timer_container).getVisibility());
        assertEquals(R.drawable.btn_shutter_video_start, resourceOf(activity.findViewById(R.id.buttonTakePicture).getBackground()));
    }

    @Test
    public void stopFromThePhoneFinishesWithoutEchoAndItsOwnStopTellsThePhone() throws Exception {
        start(new Intent());
        // A stop initiated by the phone: the screen finishes, and destroying it must not send
        // STOP_APP back.
        send("/cam/WHISTLE_CAM_STOP_APP", new byte[0]);
        controller.pause().stop().destroy();
        idle();
        assertTrue(activity.isFinishing());
        assertFalse(paths().contains("/cam/WHISTLE_CAM_STOP_APP"));

        // The list is not cleared, but the first run was shown to send no STOP_APP, so any found
        // now comes from this watch-initiated destroy.
        start(new Intent());
        controller.pause().stop();
        idle();
        controller.destroy();
        // Cleared so tearDown does not destroy this activity a second time.
        controller = null;
        assertTrue(paths().contains("/cam/WHISTLE_CAM_STOP_APP"));
    }

    @Test
    public void listenerServiceStartsTheRemoteOnStartAppOnly() {
        // Only created, so the service's listener is active; no start command is delivered.
        ServiceController<DataLayerListenerService> service = Robolectric.buildService(DataLayerListenerService.class).create();
        try {
            send("/cam/WHISTLE_CAM_SHOOT", new byte[0]);
            // A non-start path must launch nothing.
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            send("/cam/WHISTLE_CAM_START_APP", new byte[0]);
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(started);
            assertEquals(CameraActivity.class.getName(), started.getComponent().getClassName());
            // The same flag that makes the screen request parameters instead of starting the phone
            // app.
            assertTrue(started.getBooleanExtra("INTENT_START_FROM_MOBILE", false));
        } finally {
            // Destroyed even when an assertion fails, so no listener outlives the test.
            service.destroy();
        }
    }
}
