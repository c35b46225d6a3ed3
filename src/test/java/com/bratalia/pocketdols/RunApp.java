package com.bratalia.pocketdols;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import server.SignalServer;
import server.StubServer;

/**
 * The start command (README): Robolectric stands in for the device. Starts the server stand-in on
 * this machine, points the app's base-URL setting at it, creates the manifest's Application, then
 * its launcher activity (or -Dactivity=..., with -Dlink=... as the intent's data), and follows the
 * user steps in -Dsteps, separated by ';':
 *   tap:ID (a view id name) | tap:text:TEXT (also in a popup) | type:ID=TEXT | back | wait:MILLIS (that much time passes, on the
 *   device's clock and the machine's: a set alarm goes off at its time)
 *   | type:text:SHOWN=TEXT (a plain field with the hint SHOWN, or a Compose field showing SHOWN, its text or placeholder)
 *   | tap:next:SHOWN (the Compose button after it)
 *   | touch:ID (a finger's touch on the view's middle, as a PhotoView reads taps)
 *   | scroll:ID=N (the list ID to its row N) | scroll:ID (the ScrollView or NestedScrollView holding the view ID, until it shows)
 *   | scroll:text:TEXT (the same, for the view showing TEXT)
 *   | hold:text:TEXT (a long press there) | allow (grants what the screen last asked for) | start:CLASS (opens that screen of the app)
 * -Dpermissions=granted allows the manifest's permissions first. -Dextras=KEY=VALUE,... are string extras (a value may hold commas, e.g. JSON) of the first intent; "@base/" in them and in -Dlink is the stand-in's base URL.
 * After the start and after each step it prints the visible texts (a showing popup's too, and the latest toast) and
 * writes target/screen-N.png.
 * Activities that the screen starts are followed (one for whichever app answers an intent too: the device's camera,
 * {@link DeviceCamera}); as on a device, the screen below is paused/stopped and comes back resumed, back closes a showing
 * popup first, a disabled view takes no tap, and time passes in frames while a screen animates.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(shadows = {PlayServicesDevice.class, PlayServicesDevice.Provider.class, PlayServicesDevice.AdId.class,
        DeviceMicrophone.class, DeviceCamera.MediaScanner.class})
public class RunApp {
    private int shot;
    /** The followed activities, newest first, each with the request code it was started for (-1: none), its intent and controller. */
    private final java.util.ArrayDeque<Object[]> stack = new java.util.ArrayDeque<>();

    @Test
    public void launch() throws Exception {
        // Retrofit picks its platform by VM name: as on a device, replies then reach the callbacks on
        // the main thread (on another VM they come on OkHttp's threads).
        System.setProperty("java.vm.name", "Dalvik");
        StubServer server = StubServer.start(0);
        SignalServer signal = SignalServer.start(server);
        try {
            System.setProperty("pocketdols.api.url", server.baseUrl());
            System.setProperty("pocketdols.rtc.url", signal.url());
            System.setProperty("pocketdols.chat.url", server.baseUrl());
            Context app = RuntimeEnvironment.getApplication();
            // The user allows what the manifest asks for (camera, microphone, ...) when a screen asks.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            // The device's networks reach the internet (Robolectric's carry no capabilities): Coil, which asks once the
            // network-state permission is granted, then loads pictures instead of reading only its cache.
            android.net.ConnectivityManager networks = app.getSystemService(android.net.ConnectivityManager.class);
            for (android.net.Network network : networks.getAllNetworks()) {
                android.net.NetworkCapabilities caps = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance();
                shadowOf(caps).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET);
                shadowOf(networks).setNetworkCapabilities(network, caps);
            }
            // -Dsignin=EMAIL:PASSWORD: signed in first, through the stand-in's mb_login, saved as the login screen saves it.
            if (System.getProperty("signin") != null) signIn(app, server.baseUrl(), System.getProperty("signin"));
            startProviders(app);
            Robolectric.buildContentProvider(DeviceGallery.class).create("media"); // the device's photos, as its picker lists them
            DeviceCamera.install(app); // the device's storage as on a phone, and its camera app
            bindServices(app);
            // As on a device, unbinding a service calls no onServiceDisconnected (Robolectric's unbind calls it): the billing
            // client's unbind as a screen closes reaches no callback of the closed screen.
            shadowOf((android.app.Application) app).setUnbindServiceCallsOnServiceDisconnected(false);
            if ("granted".equals(System.getProperty("permissions"))) {
                // The user allows every permission the manifest asks for, as one answering its dialogs would
                shadowOf((android.app.Application) app).grantPermissions(app.getPackageManager().getPackageInfo(
                        app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
            }
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no MAIN/LAUNCHER activity in the manifest", intent);
            String name = System.getProperty("activity", intent.getComponent().getClassName());
            intent.setClassName(app, name);
            if (System.getProperty("link") != null) {
                intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(System.getProperty("link").replace("@base/", server.baseUrl())));
            }
            for (String kv : System.getProperty("extras", "").split(",(?=\\w+(:int|:bool)?=)")) {
                if (kv.contains("=")) {
                    String k = kv.substring(0, kv.indexOf('=')), v = kv.substring(kv.indexOf('=') + 1).replace("@base/", server.baseUrl());
                    if (k.endsWith(":int")) intent.putExtra(k.substring(0, k.length() - 4), Integer.parseInt(v)); // KEY:int=5
                    else if (k.endsWith(":bool")) intent.putExtra(k.substring(0, k.length() - 5), Boolean.parseBoolean(v)); // KEY:bool=true
                    else intent.putExtra(k, v);
                }
            }
            Activity activity = start(intent);
            show(activity, "start");
            String steps = System.getProperty("steps", "");
            for (String step : steps.split(";")) {
                if (step.trim().isEmpty()) continue;
                activity = step(activity, step.trim());
                show(activity, step.trim());
            }
        } finally {
            signal.stop();
            server.stop();
        }
    }

    private static void signIn(Context app, String baseUrl, String account) throws Exception {
        okhttp3.RequestBody form = new okhttp3.FormBody.Builder().add("mb_id", account.substring(0, account.indexOf(':')))
                .add("mb_password", account.substring(account.indexOf(':') + 1)).build();
        try (okhttp3.Response res = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(baseUrl + "mb_login").post(form).build()).execute()) {
            com.google.gson.JsonObject reply = com.google.gson.JsonParser.parseString(res.body().string()).getAsJsonObject();
            com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserTokens(app, reply);
            com.bratalia.pocketdols.login.LoginPresenter.UserSession.saveUserInfo(reply.getAsJsonObject("me"));
        }
    }

    /** The manifest's content providers, which a device starts with the process (Firebase's init among them). */
    private static void startProviders(Context app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PROVIDERS);
        if (info.providers == null) return;
        for (android.content.pm.ProviderInfo provider : info.providers) {
            Robolectric.buildContentProvider(
                    Class.forName(provider.name).asSubclass(android.content.ContentProvider.class)).create(provider);
        }
    }

    private Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        controller.setup();
        stack.push(new Object[] {controller.get(), -1, intent, controller});
        idle(500);
        return follow(controller.get());
    }

    /** The activity that is on top after the last step: a started one, unless the current one goes on. */
    private Activity follow(Activity current) throws Exception {
        for (int i = 0; i < 10; i++) {
            Intent next = shadowOf(current).getNextStartedActivity();
            // an intent for whichever app answers it (the device's camera, ...)
            android.content.pm.ResolveInfo app = next == null || next.getComponent() != null ? null
                    : current.getPackageManager().resolveActivity(next, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
            if (next == null || (next.getComponent() == null && app == null)) {
                return current;
            }
            // The same start is also listed with its request code (-1: not for a result)
            org.robolectric.shadows.ShadowActivity.IntentForResult started =
                    shadowOf(current).getNextStartedActivityForResult();
            int requestCode = started != null && started.intent.filterEquals(next) ? started.requestCode : -1;
            Intent target = app == null ? next : new Intent(next).setClassName(app.activityInfo.packageName, app.activityInfo.name);
            System.out.println("started: " + target.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(target.getComponent().getClassName()).asSubclass(Activity.class), target);
            // Started above another one, as on a device: back finishes it (a task root's back only hides it)
            shadowOf(controller.get()).setIsTaskRoot(false);
            if (current.isResumed()) controllerOf(current).pause(); // the screen below pauses, and stops once covered
            controller.setup();
            down(current, controllerOf(current), opaque(controller.get()));
            stack.push(new Object[] {controller.get(), requestCode, next, controller});
            idle(500);
            current = controller.get();
            if (current.isFinishing()) return settle(current); // done at once (the camera's shot)
        }
        return current;
    }

    private Activity step(Activity activity, String step) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (step.equals("back")) {
            // the key goes to the window on top, as on a device: a showing popup, dialog or sheet closes first
            android.app.Dialog dialog = topDialog(activity);
            android.widget.PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
            if (dialog != null) dialog.onBackPressed();
            else if (window != null && window.isShowing() && window.isFocusable()) window.dismiss();
            else activity.onBackPressed();
        } else if (step.startsWith("wait:")) {
            // time passes: a screen started meanwhile (an alarm's) comes up then, and one that closes itself goes
            for (long left = Long.parseLong(step.substring(5)); left > 0; left -= 500) {
                idle(Math.min(500, left));
                activity = settle(activity);
            }
        } else if (step.startsWith("tap:text:")) {
            View v = null;
            java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
            for (int i = dialogs.size() - 1; v == null && i >= 0; i--) {
                if (dialogs.get(i).isShowing()) {
                    v = ScreenTexts.findByText(dialogs.get(i).getWindow().getDecorView(), step.substring(9)); // a popup over the screen first
                }
            }
            android.widget.PopupWindow window = shadowOf(activity.getApplication()).getLatestPopupWindow();
            if (v == null && window != null && window.isShowing()) v = ScreenTexts.findByText(window.getContentView(), step.substring(9)); // a tooltip
            if (v == null) v = ScreenTexts.findByText(root, step.substring(9));
            assertNotNull("no view shows " + step.substring(9), v);
            ScreenTexts.tap(v);
        } else if (step.startsWith("tap:next:")) {
            assertTrue("no button after " + step.substring(9), ScreenTexts.tapNext(root, step.substring(9)));
        } else if (step.startsWith("type:text:")) {
            String[] kv = step.substring(10).split("=", 2);
            EditText hinted = hinted(activity, kv[0]); // a plain field whose hint is SHOWN (a popup's first)
            if (hinted != null) hinted.setText(kv[1]);
            else assertTrue("no text field shows " + kv[0], ScreenTexts.typeInto(root, kv[0], kv[1]));
        } else if (step.startsWith("hold:text:")) {
            // a long press on the first long-clickable view around the text, else on a Compose row showing it
            View v = ScreenTexts.findByText(root, step.substring(10));
            while (v != null && !v.isLongClickable()) v = v.getParent() instanceof View ? (View) v.getParent() : null;
            if (v != null) v.performLongClick();
            else assertTrue("nothing to hold at " + step.substring(10), ScreenTexts.hold(root, step.substring(10)));
        } else if (step.startsWith("scroll:") && !step.contains("=")) {
            // a ScrollView or NestedScrollView scrolled as a finger would, until the view ID (or text:TEXT) inside it shows
            View v = step.startsWith("scroll:text:") ? ScreenTexts.findByText(root, step.substring(12)) : byId(activity, root, step.substring(7));
            assertNotNull("no view shows " + step.substring(7), v);
            v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
        } else if (step.startsWith("scroll:")) {
            // a list scrolled as a finger would, to the row at that position
            String[] kv = step.substring(7).split("=", 2);
            ((androidx.recyclerview.widget.RecyclerView) byId(activity, root, kv[0])).scrollToPosition(Integer.parseInt(kv[1]));
        } else if (step.startsWith("touch:")) {
            // a finger's touch (down, up) on the view's middle, for views that read touches rather than clicks (a PhotoView)
            View v = byId(activity, root, step.substring(6));
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        } else if (step.startsWith("tap:")) {
            ScreenTexts.tap(byId(activity, root, step.substring(4)));
        } else if (step.equals("allow")) {
            // the system's permission dialog, answered Allow
            org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            assertNotNull("no permission was asked for", asked);
            shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        } else if (step.startsWith("start:")) {
            // a screen of the app opened from outside it (as `am start` does)
            activity.startActivity(new Intent().setClassName(activity, step.substring(6)));
        } else if (step.startsWith("type:")) {
            String[] kv = step.substring(5).split("=", 2);
            ((EditText) byId(activity, root, kv[0])).setText(kv[1]);
        } else {
            throw new IllegalArgumentException("unknown step " + step);
        }
        idle(300);
        return settle(activity);
    }

    /** After a step or a while: a finished screen gives way to the one below it, a started one comes up. */
    private Activity settle(Activity activity) throws Exception {
        if (activity.isFinishing() && !activity.isDestroyed() && shadowOf(activity).peekNextStartedActivity() == null) {
            System.out.println("finished: " + activity.getClass().getName());
            return back(activity);
        }
        return follow(activity);
    }

    /**
     * After a finished activity: the one under it on the stack goes on, and gets the finished
     * one's result when it started it for a result.
     */
    private Activity back(Activity finished) throws Exception {
        int requestCode = -1;
        Intent request = null;
        ActivityController<?> gone = controllerOf(finished);
        if (finished.isResumed()) gone.pause();
        while (!stack.isEmpty() && stack.peek()[0] != finished) stack.pop();
        if (!stack.isEmpty()) {
            requestCode = (Integer) stack.peek()[1];
            request = (Intent) stack.pop()[2];
        }
        while (!stack.isEmpty() && ((Activity) stack.peek()[0]).isFinishing()) {
            System.out.println("finished: " + stack.pop()[0].getClass().getName());
        }
        if (stack.isEmpty()) return down(finished, gone, true);
        Activity parent = (Activity) stack.peek()[0];
        // the screen below comes back as on a device: restarted, handed the result, resumed (its onResume reloads)
        ActivityController<?> up = (ActivityController<?>) stack.peek()[3];
        if (stopped(parent)) up.restart();
        // As a device's return to it does (ActivityTransitionState.onResume): the views a scene transition's exit hid show again
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(org.robolectric.util.ReflectionHelpers.getField(parent, "mActivityTransitionState"),
                "onResume", org.robolectric.util.ReflectionHelpers.ClassParameter.from(Activity.class, parent));
        if (requestCode >= 0) {
            shadowOf(parent).receiveResult(request, shadowOf(finished).getResultCode(),
                    shadowOf(finished).getResultIntent());
        }
        if (!parent.isResumed()) up.resume();
        down(finished, gone, true);
        idle(300);
        return follow(parent);
    }

    /** The newest showing dialog over [activity] (not one left over a screen below it or a closed one); null when none. */
    private static android.app.Dialog topDialog(Activity activity) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context c = dialogs.get(i).getContext();
            while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
            if (dialogs.get(i).isShowing() && (c == activity || !(c instanceof Activity))) return dialogs.get(i);
        }
        return null;
    }

    private ActivityController<?> controllerOf(Activity activity) {
        for (Object[] entry : stack) if (entry[0] == activity) return (ActivityController<?>) entry[3];
        return null;
    }

    /** A screen left (paused), stopped when [stop], and destroyed once finished, as a device takes it down. */
    private static Activity down(Activity activity, ActivityController<?> controller, boolean stop) {
        if (controller == null) return activity;
        if (activity.isResumed()) controller.pause();
        if ((stop || activity.isFinishing()) && !stopped(activity)) controller.stop();
        if (activity.isFinishing() && !activity.isDestroyed()) controller.destroy();
        return activity;
    }

    private static boolean stopped(Activity activity) {
        return org.robolectric.util.ReflectionHelpers.<Boolean>getField(activity, "mStopped");
    }

    /** A screen that covers the one below (not translucent, not floating): that one stops. */
    private static boolean opaque(Activity activity) {
        android.content.res.TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return !a.getBoolean(0, false) && !activity.getWindow().isFloating();
        } finally {
            a.recycle();
        }
    }

    /** The shown plain text field whose hint is [hint], in a showing popup first, then on the screen; null when none. */
    private static EditText hinted(Activity activity, String hint) {
        java.util.List<View> roots = new java.util.ArrayList<>();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) roots.add(0, d.getWindow().getDecorView());
        }
        roots.add(activity.getWindow().getDecorView());
        for (View r : roots) {
            EditText e = hintedIn(r, hint);
            if (e != null) return e;
        }
        return null;
    }

    private static EditText hintedIn(View v, String hint) {
        if (v instanceof EditText && v.isShown() && hint.equals(String.valueOf(((EditText) v).getHint()))) return (EditText) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            EditText e = hintedIn(((android.view.ViewGroup) v).getChildAt(i), hint);
            if (e != null) return e;
        }
        return null;
    }

    private static View byId(Activity activity, View root, String name) {
        if (name.contains("/")) return byId(activity, byId(activity, root, name.substring(0, name.indexOf('/'))), name.substring(name.indexOf('/') + 1)); // a view inside another
        if (name.contains("@")) { // a list's row: ID@N is row N of the list ID
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = ((androidx.recyclerview.widget.RecyclerView) byId(activity, root,
                    name.substring(0, name.indexOf('@')))).findViewHolderForAdapterPosition(Integer.parseInt(name.substring(name.indexOf('@') + 1)));
            assertNotNull("no row " + name, row);
            return row.itemView;
        }
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; v == null && id != 0 && i >= 0; i--) {
            if (dialogs.get(i).isShowing()) v = dialogs.get(i).findViewById(id); // a popup's field or button
        }
        assertNotNull("no view with id " + name, v);
        return v;
    }

    /** The app's own services of the manifest, created as a device does when one is bound or started. */
    private static final java.util.Map<String, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services =
            new java.util.HashMap<>();

    /** A bound service of the app answers its clients with its own binder, as on a device (Robolectric's default is none). */
    private static void bindServices(Context app) throws Exception {
        android.content.pm.PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES);
        if (info.services == null) return;
        for (android.content.pm.ServiceInfo service : info.services) {
            if (!service.name.startsWith(app.getPackageName())) continue;
            Intent intent = new Intent().setClassName(app, service.name);
            android.os.IBinder binder = service(intent).get().onBind(intent);
            if (binder != null) {
                shadowOf((android.app.Application) app).setComponentNameAndServiceForBindService(intent.getComponent(), binder);
            }
        }
    }

    private static org.robolectric.android.controller.ServiceController<? extends android.app.Service> service(Intent intent)
            throws Exception {
        String name = intent.getComponent().getClassName();
        if (!services.containsKey(name)) {
            services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(android.app.Service.class), intent).create());
        }
        return services.get(name);
    }

    /** The wall-clock time at the start; the run's clock moves on with Robolectric's (advanced by idling). */
    private static final long wallStart = System.currentTimeMillis() - SystemClock.elapsedRealtime();

    private static final java.util.Set<Long> rung = new java.util.HashSet<>();

    /**
     * An alarm set for a wall-clock time goes off once the run's clock reaches it, as on a device (once a time:
     * the app, reading the machine's clock, may set it again for the same time).
     */
    private static void fireDueAlarms() {
        android.app.AlarmManager am = (android.app.AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE);
        long now = wallStart + SystemClock.elapsedRealtime();
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            boolean wall = alarm.getType() == android.app.AlarmManager.RTC || alarm.getType() == android.app.AlarmManager.RTC_WAKEUP;
            if (wall && alarm.getTriggerAtMs() <= now && rung.add(alarm.getTriggerAtMs())) {
                System.out.println("alarm goes off: " + new java.util.Date(alarm.getTriggerAtMs()));
                shadowOf(am).fireAlarm(alarm);
            }
        }
    }

    /**
     * A service that the app started runs its start command, as on a device. Robolectric lists a bound
     * service's intent among the started ones too: the app binds with a plain intent and starts with its action.
     */
    private static void runStartedServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent() == null || started.getAction() == null
                    || !started.getComponent().getClassName().startsWith(app.getPackageName())) continue;
            try {
                System.out.println("service started: " + started.getComponent().getClassName());
                service(started).withIntent(started).startCommand(0, 1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static int wearShown;

    /** The messages the app sent to the paired watch (the Wearable stand-in keeps them), as the watch got them. */
    private static void printWearMessages() {
        java.util.List<com.google.android.gms.wearable.MessageClient.Sent> sent = com.google.android.gms.wearable.MessageClient.SENT;
        for (; wearShown < sent.size(); wearShown++) System.out.println("wear message " + sent.get(wearShown));
    }

    private static void idle(long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        do {
            fireDueAlarms();
            runStartedServices();
            printWearMessages();
            for (int f = 0; f < 5; f++) frame();
            try {
                // the app reads the machine's clock too: it keeps up with the device's
                Thread.sleep(Math.max(20, wallStart + SystemClock.elapsedRealtime() - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                return;
            }
        } while (SystemClock.uptimeMillis() < end);
        frame();
    }

    /**
     * 10 ms of the device's time: the main thread runs what is due (a bounded number of tasks), then the clock moves on.
     * A task that posts itself again at once (an animation's scroller) runs again after time has passed, as on a device,
     * instead of at one instant for ever.
     */
    private static void frame() {
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int n = 0; n < 200 && !main.isIdle(); n++) main.runOneTask();
        org.robolectric.shadows.ShadowSystemClock.advanceBy(Duration.ofMillis(10));
    }

    private void show(Activity activity, String what) throws Exception {
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + what + ": " + activity.getClass().getName());
        for (String text : ScreenTexts.of(screen)) System.out.println("text: " + text);
        android.app.Dialog dialog = topDialog(activity);
        if (dialog != null) {
            View popup = dialog.getWindow().getDecorView();
            // a frame of the popup, as a device draws one: Compose lays out what changed (a sheet's new grid) in its draw pass
            if (popup.getWidth() > 0 && popup.getHeight() > 0) {
                popup.draw(new Canvas(Bitmap.createBitmap(popup.getWidth(), popup.getHeight(), Bitmap.Config.ARGB_8888)));
            }
            for (String text : ScreenTexts.of(popup)) System.out.println("popup: " + text);
        }
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        if (screen.getWidth() == 0 || screen.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screenshots", "target"), "screen-" + (shot++) + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath() + " " + bitmap.getWidth() + "x" + bitmap.getHeight());
    }
}
