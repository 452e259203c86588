package com.JaltaVik.cloudradioPro.Auto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.session.ISessionCallback;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.JaltaVik.cloudradioPro.TestPlayback;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * The car's part of Android Auto, run under Robolectric: it binds a MediaBrowserCompat to
 * AutoTechnoService as the car does, browses the service's tree and drives its session
 * (play an item, play from a voice search, send a custom action). AutoBrowseTest uses it.
 */
public final class CarHost {

    private static final String CAR = "com.google.android.projection.gearhead";
    private final MediaBrowserCompat browser;
    /**
     * Where the system's session service hands a controller's commands to the session. Robolectric
     * has no session service that passes a MediaController's commands on, so the car's commands
     * go in here, as the system would deliver them.
     */
    private final ISessionCallback session;
    private final ServiceController<AutoTechnoService> service;

    public CarHost(Application app) throws Exception {
        // The system's part of the bind: it creates the service and hands its binder to the car.
        ComponentName service = new ComponentName(app, AutoTechnoService.class);
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(service);
        this.service = Robolectric.buildService(AutoTechnoService.class, bind).create();
        AutoTechnoService created = this.service.get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, service, created.onBind(bind));
        MediaSessionCompat published = AutoTechnoService.Companion.getSession();
        session = ReflectionHelpers.getField(published.getMediaSession(), "mCbStub");

        boolean[] connected = {false};
        browser = new MediaBrowserCompat(app, service, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                connected[0] = true;
            }
        }, null);
        browser.connect();
        for (int i = 0; i < 100 && !connected[0]; i++) shadowOf(Looper.getMainLooper()).idle();
        if (!connected[0]) throw new AssertionError("not connected to AutoTechnoService");
        // Robolectric keeps the bind as a start of the service; a bind starts nothing.
        if (bind.filterEquals(shadowOf(app).peekNextStartedService())) shadowOf(app).getNextStartedService();
        if (!browser.getSessionToken().equals(published.getSessionToken())) throw new AssertionError("another session");
    }

    public String root() {
        return browser.getRoot();
    }

    /** The items the service lists under the id, as the car's screen would show them. */
    public List<MediaItem> children(String parentId) throws Exception {
        List<MediaItem> items = new ArrayList<>();
        boolean[] loaded = {false};
        browser.subscribe(parentId, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaItem> children) {
                items.addAll(children);
                loaded[0] = true;
            }
        });
        TestPlayback.waitFor("children of " + parentId, 30000, () -> loaded[0]);
        browser.unsubscribe(parentId);
        return items;
    }

    /** Plays an item the way the car does: its media id with the item's extras. */
    public void play(MediaItem item) throws RemoteException {
        session.onPlayFromMediaId(CAR, Process.myPid(), Process.myUid(), item.getMediaId(), item.getDescription().getExtras());
    }

    public void search(String voiceText) throws RemoteException {
        session.onPlayFromSearch(CAR, Process.myPid(), Process.myUid(), voiceText, new Bundle());
    }

    public void customAction(String action) throws RemoteException {
        session.onCustomAction(CAR, Process.myPid(), Process.myUid(), action, new Bundle());
    }

    /** The car leaves: the system destroys the service, which only the car had bound. */
    public void disconnect() {
        browser.disconnect();
        service.destroy();
    }
}
