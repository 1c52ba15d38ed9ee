/*
 * A Robolectric runner whose static block runs once per JVM, when the class first loads and before
 * any sandbox exists. That puts the server property and the connection guard in place for every
 * test. Before each test it resets the sandbox's copies of the app's singletons by reflection, and
 * its class-loader setup keeps the stubserver package out of the sandbox.
 */
package com.evbetor.huanlejiab;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;

import stubserver.StubServer;

/**
 * Runs the app under Robolectric against the backend stand-in: one in-process server for the whole
 * test JVM on a free loopback port, set as the app's server address ("huanlejia.server") before
 * any app class loads, unless an address is given. The stand-in's classes are shared with the sandbox, so tests can read its
 * state (for example the SMS code it issued). Connections to anything but this machine are refused.
 */
public class AppTestRunner extends RobolectricTestRunner {
    public static final StubServer SERVER;

    static {
        // A server address given from outside (README: the start command) is used as it is.
        if (System.getProperty("huanlejia.server") == null) {
            SERVER = StubServer.start(0);
            System.setProperty("huanlejia.server", "http://127.0.0.1:" + SERVER.port() + "/");
        } else {
            // SERVER stays null when an address was given, so code that reads it must allow for
            // null.
            SERVER = null;
        }
        // checkPermission accepts everything, so installing this manager adds only the connection
        // check below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkConnect(String host, int port) {
                // Names are not even looked up: only the loopback name and addresses pass.
                String h = host.startsWith("[") ? host.substring(1, host.length() - 1) : host;
                if (!(h.equals("localhost") || h.startsWith("127.") || h.equals("::1") || h.equals("0:0:0:0:0:0:0:1"))) {
                    throw new SecurityException("tests connect to this machine only: " + host);
                }
            }
        });
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Each test starts as a fresh install would: the app's static state that outlives an Application
     * in one sandbox (the logged-in User, EventBus subscribers of earlier tests' screens, the
     * activity list, the WeChat Pay helper and Glide, bound to an earlier Application's folders) is cleared before the test's Application is made.
     */
    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        // The sandbox loads its own copies of the app's classes, so fields must be looked up
        // through its class loader. The runner's own copies are different classes with separate
        // statics.
        ClassLoader loader = sandbox.getRobolectricClassLoader();
        Class<?> user = loader.loadClass("com.evbetor.huanlejiab.bean.User");
        Object instance = field(user, "mInstance").get(null);
        field(user, "isLogin").set(instance, false);
        field(user, "mUserBean").set(instance, null);
        field(loader.loadClass("org.greenrobot.eventbus.EventBus"), "defaultInstance").set(null, null);
        ((java.util.List<?>) field(loader.loadClass("com.evbetor.huanlejiab.App"), "activitiyList").get(null)).clear();
        field(loader.loadClass("cn.soldemex.pay.wxpay.Wxpay"), "instance").set(null, null);
        // tearDown is Glide's public reset; it is invoked reflectively for the same class-loader
        // reason.
        loader.loadClass("com.bumptech.glide.Glide").getMethod("tearDown").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * getDeclaredField sees only fields declared on that exact class, so a renamed field makes
     * every test fail here with NoSuchFieldException.
     */
    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without this exclusion the sandbox would load a second StubServer with its own statics,
        // and tests could not read what the running server recorded.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
