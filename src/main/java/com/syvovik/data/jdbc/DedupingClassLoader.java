/*
 * URLClassLoader held by a DriverScanner. Its addURL skips any URL equal to one already on its
 * search path, so adding the same jar again leaves the path unchanged.
 */
package com.syvovik.data.jdbc;

import java.net.URL;
import java.net.URLClassLoader;

class DedupingClassLoader extends URLClassLoader {

    final DriverScanner owner;

    public DedupingClassLoader(DriverScanner owner, URL[] urls, ClassLoader parent) {
        super(urls, parent);
        this.owner = owner;
    }

    @Override
    public void addURL(URL url) {
        URL[] urls = getURLs();
        for (URL u : urls) {
            if (u.equals(url)) {
                // URL is already managed
                return;
            }
        }
        super.addURL(url);
    }

}
