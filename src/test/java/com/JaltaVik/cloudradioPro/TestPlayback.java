package com.JaltaVik.cloudradioPro;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.os.Looper;
import android.os.Process;
import android.support.v4.media.session.MediaSessionCompat;

import com.JaltaVik.cloudradioPro.services.LocalPlayerService;
import com.JaltaVik.cloudradioPro.services.MediaService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of playing a station under Robolectric, where no device does it: the audio/mpeg
 * decoder (it takes the stream's frames and gives no sound), running the services the app starts,
 * the system's media session service (a controller's play/pause/stop reach the session's
 * callback), and waiting for what the player's threads do while the main looper runs.
 */
public final class TestPlayback {

    private static final String DECODER = "host.audio.mpeg";
    /** The services running, by class name, as the system keeps one instance of each. */
    private static final Map<String, ServiceController<? extends Service>> RUNNING = new LinkedHashMap<>();
    private static int startId;
    private static Application owner;

    private TestPlayback() {
    }

    /** Gives Robolectric's MediaCodec and MediaCodecList an audio/mpeg decoder. */
    public static void installDecoders() {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mpeg");
        MediaCodecInfo info = MediaCodecInfoBuilder.newBuilder().setName(DECODER)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).build())
                .build();
        ShadowMediaCodecList.addCodec(info);
        ShadowMediaCodec.addDecoder(DECODER, new ShadowMediaCodec.CodecConfig(100_000, 100_000,
                (ByteBuffer in, ByteBuffer out) -> in.position(in.limit())));
    }

    /** Plays a station as a tap on it does (StartPlayerThread on a thread) and waits until it plays. */
    public static void play(Context context, Station station) throws InterruptedException {
        new Thread(new StartPlayerThread(context, station)).start();
        waitFor("playing " + station.name, 30000, () -> MediaService.isPlaying()
                && station.listen_url.equals(MediaService.StationListenInfo.listen_url));
    }

    /**
     * Runs the main looper (and with it the clock the player's threads wait on) and the services
     * the app starts, until the condition holds; fails after maxMillis of real time.
     */
    public static void waitFor(String what, long maxMillis, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("not within " + maxMillis + " ms: " + what);
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Gives each intent the app started a service with to that service, created at its first one;
     * ends the services stopped, and lists those that run for ActivityManager.getRunningServices.
     */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        if (owner != app) RUNNING.clear();
        owner = app;
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            // A service that stopped itself is destroyed before a later start, which creates it anew.
            if (RUNNING.containsKey(name) && shadowOf(RUNNING.get(name).get()).isStoppedBySelf()) end(name);
            // Robolectric keeps each bindService intent as a start too; a bind starts nothing.
            if (intent.getAction() == null && intent.getExtras() == null && RUNNING.containsKey(name)) continue;
            ServiceController<? extends Service> service = RUNNING.get(name);
            if (service == null) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                serveBinds(app, service.get());
                service.create();
                RUNNING.put(name, service);
                if (service.get() instanceof MediaService) connect(MediaService.mediaSession);
            }
            service.withIntent(intent).startCommand(0, ++startId);
        }
        for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) end(intent.getComponent().getClassName());
        for (String name : new ArrayList<>(RUNNING.keySet())) {
            if (shadowOf(RUNNING.get(name).get()).isStoppedBySelf()) end(name);
        }
        List<ActivityManager.RunningServiceInfo> listed = new ArrayList<>();
        for (String name : RUNNING.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            listed.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(listed);
    }

    /** The instance of the given service that runs here, or null. */
    public static <T extends Service> T running(Class<T> service) {
        ServiceController<? extends Service> controller = RUNNING.get(service.getName());
        return controller == null ? null : service.cast(controller.get());
    }

    /** A service stopped (stopService, stopSelf) is destroyed and no longer listed as running. */
    private static void end(String name) {
        ServiceController<? extends Service> service = RUNNING.remove(name);
        // onDestroy itself, as in reset()
        if (service != null) service.get().onDestroy();
    }

    /**
     * What the system does for a bind to the service (ILocalPlayerServiceUtil binds LocalPlayerService
     * in its onCreate): the connection gets the service's own binder. A service whose onBind needs
     * its onCreate first gets none.
     */
    private static void serveBinds(Application app, Service service) {
        Intent bind = new Intent(app, service.getClass());
        try {
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        } catch (RuntimeException e) {
            // no binder before onCreate
        }
    }

    /** Ends the services run here and the radio's and local player's state, which static fields keep between tests. */
    public static void reset() {
        // onDestroy itself: the controller's destroy() idles the main looper, which never ends
        // while the player screen's background zoom (repeated without end) runs.
        for (ServiceController<? extends Service> service : RUNNING.values()) service.get().onDestroy();
        RUNNING.clear();
        if (MediaService.timer != null) MediaService.timer.cancel();
        MediaService.player = null;
        // The radio's recording thread looks at the (static) player once a second: let it see none
        // and end (3 s at most), before the next test's player could keep it recording beside the new one.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().values().stream().anyMatch(frames ->
                Arrays.stream(frames).anyMatch(frame -> frame.getClassName().startsWith(MediaService.class.getName() + "$")))) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        MediaService.status = null;
        MediaService.StationListenInfo = null;
        MediaService.FTrack = "";
        MediaService.CurrentTrack = "";
        MediaService.FirstStart = false;
        MediaService.CurrentstreamUrl = "";
        MediaService.BitmapLogo = null;
        MediaService.ArtCover = null;
        if (LocalPlayerService.exoPlayer != null) LocalPlayerService.exoPlayer.release();
        LocalPlayerService.exoPlayer = null;
        LocalPlayerService.mediaSession = null;
        LocalPlayerService.CurrentSongPath = "";
        LocalPlayerService.hasStopped = true;
    }

    /** What the system's session service does: the session's own controller reaches its callback. */
    private static void connect(MediaSessionCompat session) {
        try {
            MediaController controller = (MediaController) session.getController().getMediaController();
            Field binder = MediaController.class.getDeclaredField("mSessionBinder");
            Field stub = MediaSession.class.getDeclaredField("mCbStub");
            binder.setAccessible(true);
            stub.setAccessible(true);
            Object original = binder.get(controller);
            Object callback = stub.get(session.getMediaSession());
            Class<?> type = binder.getType();
            binder.set(controller, Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                String name = "on" + Character.toUpperCase(method.getName().charAt(0)) + method.getName().substring(1);
                int count = args == null ? 0 : args.length;
                for (Method on : callback.getClass().getMethods()) {
                    if (on.getName().equals(name) && on.getParameterCount() == count + 2 && count > 0) {
                        Object[] values = new Object[count + 2];
                        values[0] = args[0];
                        values[1] = Process.myPid();
                        values[2] = Process.myUid();
                        System.arraycopy(args, 1, values, 3, count - 1);
                        return on.invoke(callback, values);
                    }
                }
                return method.invoke(original, args);
            }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
