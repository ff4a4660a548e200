/*
 * Looks up optional plugin implementations by class name through reflection, so a plugin that is
 * not packaged yields null instead of a crash. Most getters share one instance per class through
 * the synchronized cache, which also holds null for classes that failed to load. The five getters
 * that call createInstance directly (photo view, share images, audio recorder, Alipay, X5) build a
 * new object on every call. dispatch turns a "prefix.method" string into a plugin, applies a
 * permQuery feature check for gated prefixes, finds the matching public method by reflection and
 * runs it on the UI thread. The reply overloads pass an error code, a message and a keepAlive flag
 * to a JsCallback.
 */
package com.lt.plugin;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class PluginDispatcher {
    /**
     * Maps a class name to its instance or to null; it is read and written only inside the
     * synchronized getInstance.
     */
    private static final HashMap cache;

    static {
        cache = new HashMap(8);
    }

    public PluginDispatcher() {
        super();
    }

    /**
     * Does nothing when the location plugin is absent.
     */
    public static void stopLocation() {
        BdMapLocPlugin bdMapLoc = PluginDispatcher.getBdMapLoc();
        if (bdMapLoc != null) {
            bdMapLoc.stop();
        }
    }

    /**
     * Not cached: each call makes a new instance, so no plugin state carries over between calls.
     */
    public static PhotoViewPlugin getPhotoView() {
        return PluginDispatcher.createInstance("com.lt.plugin.photoview.PPhotoView");
    }

    public static ImageSharer getShareImages() {
        return PluginDispatcher.createInstance("com.lt.plugin.shareimages.PShareImages");
    }

    public static AudioRecorderHandler getAudioRecorder() {
        return PluginDispatcher.createInstance("com.lt.plugin.audiorecorder.AudioRecorder");
    }

    /**
     * Getters backed by getInstance return a shared object, so plugin state persists across
     * dispatch calls for the life of the process.
     */
    public static AuthPlugin getDeviceOwnerAuth() {
        return PluginDispatcher.getInstance("com.lt.plugin.deviceownerauth.PDeviceOwnerAuth");
    }

    public static NotificationPlugin getNotification() {
        return PluginDispatcher.getInstance("com.lt.plugin.notification.PNotification");
    }

    public static AlipayHandler getAlipay() {
        return PluginDispatcher.createInstance("com.lt.plugin.alipay.PAlipay");
    }

    public static AlibcHandler getAlibc() {
        return PluginDispatcher.getInstance("com.lt.plugin.alibc.PAlibc");
    }

    public static ContactHandler getContact() {
        return PluginDispatcher.getInstance("com.lt.plugin.contact.PContact");
    }

    public static X5Handler getX5() {
        return PluginDispatcher.createInstance("com.lt.plugin.x5.PX5");
    }

    public static PickerPlugin getPicker() {
        return PluginDispatcher.getInstance("com.lt.plugin.picker.PPicker");
    }

    public static BdMapLocPlugin getBdMapLoc() {
        return PluginDispatcher.getInstance("com.lt.plugin.bdmaploc.PBdMapLoc");
    }

    public static MtaStatPlugin getMtaStat() {
        return PluginDispatcher.getInstance("com.lt.plugin.mtastat.PMtaStat");
    }

    public static BdMtjHandler getBdMtj() {
        return PluginDispatcher.getInstance("com.lt.plugin.bdmtj.PBdMtj");
    }

    /**
     * Both push providers implement PushHandler; dispatch picks them by the prefixes j and g.
     */
    public static PushHandler getJPush() {
        return PluginDispatcher.getInstance("com.lt.plugin.jpush.PPush");
    }

    public static PushHandler getGtPush() {
        return PluginDispatcher.getInstance("com.lt.plugin.gtpush.GtPush");
    }

    public static WeiboShare getWeibo() {
        return PluginDispatcher.getInstance("com.lt.plugin.weibo.Weibo");
    }

    public static DocViewer getDoc() {
        return PluginDispatcher.getInstance("com.lt.plugin.doc.Doc");
    }

    public static DisplaysPlugin getDisplays() {
        return PluginDispatcher.getInstance("com.lt.plugin.displays.Displays");
    }

    public static Payment getUPay() {
        return PluginDispatcher.getInstance("com.lt.plugin.upay.UPay");
    }

    public static AccelerometerSensor getSensorAccelerometer() {
        return PluginDispatcher.getInstance("com.lt.plugin.sensor_accelerometer.SensorAccelerometer");
    }

    public static GyroscopeSensor getSensorGyroscope() {
        return PluginDispatcher.getInstance("com.lt.plugin.sensor_gyroscope.SensorGyroscope");
    }

    public static ZQPrinterPlugin getZQPrinter() {
        return PluginDispatcher.getInstance("com.lt.plugin.zqprinter.ZQPrinter");
    }

    public static BdFacePlugin getBdFace() {
        return PluginDispatcher.getInstance("com.lt.plugin.bdface.BdFace");
    }

    public static BdOcrPlugin getBdOcr() {
        return PluginDispatcher.getInstance("com.lt.plugin.bdocr.BdOcr");
    }

    public static UAppPlugin getUApp() {
        return PluginDispatcher.getInstance("com.lt.plugin.uapp.UApp");
    }

    public static AbcPayPlugin getAbcPay() {
        return PluginDispatcher.getInstance("com.lt.plugin.abcpay.AbcPay");
    }

    public static IcbcPayPlugin getIcbcPay() {
        return PluginDispatcher.getInstance("com.lt.plugin.icbc.IcbcPay");
    }

    public static VideoPlugin getVideo() {
        return PluginDispatcher.getInstance("com.lt.plugin.video.Video");
    }

    public static QqHandler getQq() {
        return PluginDispatcher.getInstance("com.lt.plugin.qq.QQ");
    }

    public static RcPlugin getRc() {
        return PluginDispatcher.getInstance("com.lt.plugin.rc.Rc");
    }

    public static ImeiPlugin getImei() {
        return PluginDispatcher.getInstance("com.lt.plugin.imei.Imei");
    }

    public static AgreementPlugin getAgreement() {
        return PluginDispatcher.getInstance("com.lt.plugin.agreement.Agreement");
    }

    // Cached instance; a missing plugin is cached as null too
    private static synchronized <T> T getInstance(String key) {
        // Testing containsKey, rather than checking get for null, keeps a cached null from
        // triggering a new reflection attempt on every call.
        if(!cache.containsKey(key)) {
            cache.put(key, createInstance(key));
        }

        // The cast is unchecked. An object of the wrong type throws ClassCastException in the
        // typed getter, and it does so on every call because the object stays cached.
        return (T)cache.get(key);
    }

    /**
     * Needs a public no-argument constructor. Only Exception subclasses are caught, which log and
     * return null; an Error raised while loading or constructing the class propagates to the
     * caller.
     */
    private static <T> T createInstance(String key) {
        try {
            return (T)Class.forName(key).newInstance();
        }
        catch(Exception e) {
            Log.d("LTApp-Plug", "no plug " + key);
            // Logged at debug level, so an absent plugin shows up only in debug logs.
            return null;
        }
    }

    /**
     * Dispatch plugin call to specified plugin
     *
     * @param name        invoking method in the format of "&lt;plugin prefix&gt;.&lt;plugin method name&gt;"
     * @param json        invoking parameters
     * @param pluginActivity the activity context where plugin running
     * @param cb          js callback for receive plugin result
     * @param permQuery   optional
     */
    public static void dispatch(String name, JSONObject json, PluginActivity pluginActivity, JsCallback cb, PermissionQuery<Integer, Boolean> permQuery) {
        // A null or empty name returns without touching cb, so the caller gets no reply.
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Example: "j.register" gives p "j" and m "register". "a.b.c" has three parts, and "j."
        // splits to one because trailing empty strings are dropped, so both return silently.
        String[] s = name.split("\\.");
        if (s.length != 2) {
            return;
        }

        // An unknown prefix leaves plug null and ends at showPluginMissing, not at the
        // unsupported-method error.
        Object plug = null;
        String p = s[0];
        String m = s[1];
        // Prefixes are matched by exact equality, so "z" and "zq", or "s" and "sa", never clash.
        // j, g, n and x5 are not gated; each other prefix needs permQuery to approve its own fixed
        // index.
        if ("j".equals(p)) {
            plug = PluginDispatcher.getJPush();
        }
        else if ("g".equals(p)) {
            plug = PluginDispatcher.getGtPush();
        }
        else if ("b".equals(p)) {
            // A null permQuery counts as a refusal. A refusal shows plugin_m_n through
            // PluginErrorReporter and never calls cb.
            if (permQuery == null || !permQuery.check(40).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getAlibc();
        }
        else if ("n".equals(p)) {
            plug = PluginDispatcher.getNotification();
        }
        else if ("x5".equals(p)) {
            plug = PluginDispatcher.getX5();
        }
        else if ("a".equals(p)) {
            if (permQuery == null || !permQuery.check(48).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getBdMapLoc();
        }
        else if ("d".equals(p)) {
            if (permQuery == null || !permQuery.check(5).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getDeviceOwnerAuth();
        }
        else if ("w".equals(p)) {
            if (permQuery == null || !permQuery.check(50).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getWeibo();
        }
        else if ("c".equals(p)) {
            if (permQuery == null || !permQuery.check(51).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getDoc();
        }
        else if ("z".equals(p)) {
            if (permQuery == null || !permQuery.check(55).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getDisplays();
        }
        else if ("zq".equals(p)) {
            if (permQuery == null || !permQuery.check(56).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getZQPrinter();
        }
        else if ("y".equals(p)) {
            if (permQuery == null || !permQuery.check(57).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getBdFace();
        }
        else if ("sa".equals(p)) {
            if (permQuery == null || !permQuery.check(58).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getSensorAccelerometer();
        }
        else if ("sg".equals(p)) {
            if (permQuery == null || !permQuery.check(59).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getSensorGyroscope();
        }
        else if ("x".equals(p)) {
            if (permQuery == null || !permQuery.check(60).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getVideo();
        }
        else if ("v".equals(p)) {
            if (permQuery == null || !permQuery.check(62).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getUPay();
        }
        else if ("u".equals(p)) {
            if (permQuery == null || !permQuery.check(63).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getAbcPay();
        }
        else if ("t".equals(p)) {
            if (permQuery == null || !permQuery.check(10).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getBdOcr();
        }
        else if ("s".equals(p) || "q".equals(p) || "r".equals(p)) {
            if (permQuery == null) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            if (m.contains("Conversation")) {
                if (!permQuery.check(64).booleanValue()) {
                    PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                    return;
                }
            }

            if (m.contains("Call")) {
                if (!permQuery.check(65).booleanValue()) {
                    PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                    return;
                }
            }

            plug = PluginDispatcher.getRc();
        }
        else if ("0".equals(p)) {
            if (permQuery == null || !permQuery.check(68).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getIcbcPay();
        }
        else if("1".equals(p)) {
            if (permQuery == null || !permQuery.check(74).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getImei();
        }
        else if("2".equals(p)) {
            if (permQuery == null || !permQuery.check(76).booleanValue()) {
                PluginErrorReporter.showError(pluginActivity, Resources.Strings.plugin_m_n);
                return;
            }

            plug = PluginDispatcher.getAgreement();
        }

        // Null here means either the prefix is unknown or its class failed to load.
        if (plug == null) {
            PluginErrorReporter.showPluginMissing(pluginActivity);
            return;
        }

        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included, whose parameters are
            // exactly these three types. When none matches it throws NoSuchMethodException, which
            // is caught and printed.
            method = plug.getClass().getMethod(m, JSONObject.class, PluginActivity.class, JsCallback.class);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        if (method == null) {
            // Reported through PluginErrorReporter, not through cb.
            PluginErrorReporter.showError(pluginActivity, m + " function not supported");
            return;
        }

        // method and plug are assigned more than once above, so final copies are made for the
        // anonymous Runnable to capture.
        final Method finalMethod = method;
        final Object finalPlug = plug;
        // runOnUiThread runs at once when already on the UI thread and otherwise posts the task,
        // so dispatch may return before the plugin method starts.
        pluginActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    finalMethod.invoke(finalPlug, json, pluginActivity, cb);
                }
                catch (Exception e) {
                    // This also catches exceptions thrown inside the plugin method, which invoke
                    // wraps; cb then gets code 99 with keepAlive false.
                    PluginDispatcher.reply(99, "Invoke js method failed", cb);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * @param success    sent as "true" or "false"
     * @param callback   callback
     */
    public static void reply(boolean success, JsCallback callback) {
        // Code 0 is sent even for false, so the receiver tells success from failure by the
        // message.
        reply(0, success ? "true" : "false", callback);
    }

    /**
     * Success reply
     *
     * @param data payload
     * @param callback callback
     */
    public static void reply(String data, JsCallback callback) {
        reply(0, data, callback);
    }

    public static void reply(int ec, String msg, JsCallback callback) {
        // keepAlive defaults to false.
        reply(ec, msg, callback, false);
    }

    public static void reply(int ec, String msg, JsCallback callback, boolean keepAlive) {
        // A null callback drops the reply silently; keepAlive is passed through unchanged.
        if(callback != null) {
            callback.onResult(ec, msg, keepAlive);
        }

    }
}
