/*
 * Runnable that calls the manager's saveToFile with the current thread's context class loader set
 * to the given loader. The previous loader is restored in a finally block even if writing throws.
 * DatasourceManager.save runs it synchronously on the calling thread and then checks getError.
 */
package com.syvovik.data.jdbc;

import com.syvovik.model.newds.DatasourceException;

final class SaveDatasourcesTask implements Runnable {
    final DatasourceManager registry;
    private DatasourceException error;
    private final ClassLoader loader;

    SaveDatasourcesTask(DatasourceManager registry, ClassLoader loader) {
        this.registry = registry;
        this.error = null;
        this.loader = loader;
    }

    public void run() {
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(loader);
        try {
            registry.saveToFile();
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    public DatasourceException getError() {
        return error;
    }

}
