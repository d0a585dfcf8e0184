/*
 * Registers ARouter's generated route tables from the class path by calling LogisticsCenter's
 * register method through reflection, then makes sure ARouter is started. findTables lists the
 * class files directly under the route package, from directories or jars. addIfTable keeps only
 * root, interceptor and provider tables, in sorted order.
 */
package com.syvetor.basis.componentprovider;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Loads the route tables arouter-compiler generates. ARouter finds them by scanning the APK's dex files;
 * where the app runs from a plain class path there are none, so the tables (root, interceptor and provider
 * groups in {@link Consts#ROUTE_ROOT_PAKCAGE}) are looked up on the class path and handed to
 * LogisticsCenter.register, the entry the arouter-register plugin calls in a built APK.
 */
public final class RouteTables {

    /**
     * Guarded by the class lock in init and set only after every table has been registered, so a
     * pass that throws is tried again on the next call.
     */
    private static boolean registered;

    private RouteTables() {
    }

    /**
     * Registers the tables once and starts ARouter if nothing has started it yet.
     */
    public static synchronized void init(Application application) {
        if (!registered) {
            Method register;
            try {
                // getDeclaredMethod finds register whatever its visibility, and setAccessible
                // allows the call; it takes a table's fully qualified class name.
                register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
                register.setAccessible(true);
                for (String table : findTables(RouteTables.class.getClassLoader())) {
                    register.invoke(null, table);
                }
            } catch (ReflectiveOperationException | IOException e) {
                throw new IllegalStateException(e);
            }
            registered = true;
        }
        // ARouter.getInstance throws InitException until init has run, so ARouter is started here
        // only when nothing else has started it.
        try {
            ARouter.getInstance();
        } catch (InitException e) {
            ARouter.init(application);
        }
    }

    static Set<String> findTables(ClassLoader loader) throws IOException {
        // Resources are named with slashes, so the package becomes a path; getResources returns
        // one URL for each class-path root that holds it.
        String dir = Consts.ROUTE_ROOT_PAKCAGE.replace('.', '/');
        Set<String> tables = new TreeSet<>();
        Enumeration<URL> urls = loader.getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // The URL path is percent-encoded, so it is decoded first; listFiles returns null
                // when the path is not a readable directory.
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                if (files != null) {
                    for (File file : files) {
                        addIfTable(tables, file.getName());
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String name = entries.nextElement().getName();
                    // Keeps only entries directly in the package: no further slash may follow the
                    // dir prefix. For example, with dir a/b, a/b/X.class passes and a/b/c/Y.class
                    // does not.
                    if (name.startsWith(dir + '/') && name.indexOf('/', dir.length() + 1) < 0) {
                        addIfTable(tables, name.substring(dir.length() + 1));
                    }
                }
            }
        }
        return tables;
    }

    private static void addIfTable(Set<String> tables, String fileName) {
        if (!fileName.endsWith(".class")) {
            return;
        }
        String simpleName = fileName.substring(0, fileName.length() - ".class".length());
        String prefix = Consts.SDK_NAME + Consts.SEPARATOR;
        // A name qualifies when it starts with SDK_NAME and SEPARATOR, then one of the root,
        // interceptor or provider suffixes, then SEPARATOR again. The trailing separator stops
        // other names that share a suffix's start from matching.
        if (simpleName.startsWith(prefix + Consts.SUFFIX_ROOT + Consts.SEPARATOR)
                || simpleName.startsWith(prefix + Consts.SUFFIX_INTERCEPTORS + Consts.SEPARATOR)
                || simpleName.startsWith(prefix + Consts.SUFFIX_PROVIDERS + Consts.SEPARATOR)) {
            tables.add(Consts.ROUTE_ROOT_PAKCAGE + Consts.DOT + simpleName);
        }
    }
}
