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
        Thread.currentThread().setContextClassLoader(loader);
        registry.saveToFile();
    }

    public DatasourceException getError() {
        return error;
    }

}
