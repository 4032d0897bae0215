/*
 * Keeps the live connection running as a foreground service. Each start shows an ongoing
 * low-importance notification with the app's current status. Only when no session is held, it
 * resets the app's session for the last saved user, marks the app streaming and builds a
 * LiveSession whose events and gift list go to App, then queues a mode 1 WebViewTask on the
 * session's handler. onDestroy queues a mode 0 WebViewTask on that handler, drops the session, and
 * leaves the app saved and disconnected before refreshing the UI.
 */
package com.callevik.app;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import app.text.CaptureFunction;
import app.ui.AppCallback;
import app.ui.LiveSession;
import app.ui.WebViewTask;

/**
 * Servicio en primer plano que mantiene la conexion al live del usuario guardado mientras dura.
 * Su notificacion y el estado de la app siguen a la conexion (CaptureFunction 2).
 */
public final class LiveService extends Service {
    /**
     * Channel id used both to create the channel and to build the notification, so the two must
     * stay equal.
     */
    public static final String CHANNEL = "live";

    public LiveSession session;

    public final App app() {
        return (App) getApplication();
    }

    public final Notification buildNotification(String text) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The platform accepts re-creating a channel that already exists with this id, so each
        // notification build can create it again.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "En vivo", NotificationManager.IMPORTANCE_LOW));
        return new Notification.Builder(this, CHANNEL)
                .setSmallIcon(R.drawable.ic_menu_chat)
                .setContentTitle(getPackageManager().getApplicationLabel(getApplicationInfo()))
                .setContentText(text)
                .setOngoing(true)
                .build();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        App app = app();
        Notification notification = buildNotification(app.status);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(1, notification);
        }
        // Un segundo inicio con la sesion ya en marcha no abre otra conexion.
        if (session == null) {
            String user = app.getPrefs().getLastUser();
            app.resetSession(user);
            app.streaming = true;
            session = new LiveSession(this, user,
                    new AppCallback(1, app, App.class, "handleEvent", "handleEvent(Lapp/ui/LiveEvent;)V", 0),
                    new CaptureFunction(2, this),
                    new AppCallback(1, app, App.class, "onGiftList", "onGiftList(Ljava/lang/String;)V", 1));
            session.handler.post(new WebViewTask(session, 1));
        }
        // After killing the service, the system does not restart it on its own.
        return START_NOT_STICKY;
    }

    @Override
    public final void onDestroy() {
        App app = app();
        LiveSession session = this.session;
        if (session != null) {
            session.stopped = true;
            session.handler.post(new WebViewTask(session, 0));
            this.session = null;
        }
        app.streaming = false;
        app.status = "Desconectado";
        app.saveSession();
        app.refreshUi();
        super.onDestroy();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }
}
