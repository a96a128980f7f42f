/*
 * Runnable that calls the manager's readFromFile with the current thread's context class loader
 * set to the given loader. The previous loader is restored in a finally block even if reading
 * throws. DatasourceManager.refresh runs it synchronously on the calling thread and then checks
 * getError.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.newds.DatasourceException;

final class LoadDatasourcesTask implements Runnable {
    final DatasourceManager registry;
    private DatasourceException error;
    private final ClassLoader loader;

    LoadDatasourcesTask(DatasourceManager registry, ClassLoader loader) {
        this.registry = registry;
        this.error = null;
        this.loader = loader;
    }

    public void run() {
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            registry.readFromFile();
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    public DatasourceException getError() {
        return error;
    }

}
