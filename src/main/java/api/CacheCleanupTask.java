/*
 * Empties the application's cache directory, keeping the directory itself: run raises
 * MyApplication.cleanInProgress, deletes each entry depth first and lowers the flag in finally,
 * even when a deletion throws. ApiClient.init must have run first.
 */
package api;

import com.example.framework.manage.MyApplication;

import java.io.File;

/**
 * Deletes everything in the application's cache directory (the directory itself stays), then
 * clears MyApplication.cleanInProgress. Runs on its own thread.
 */
public final class CacheCleanupTask implements Runnable {

    public final int kind;

    public CacheCleanupTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        MyApplication.cleanInProgress = true;
        try {
            File[] files = ApiClient.instance.appContext.getCacheDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    delete(file);
                }
            }
        } finally {
            MyApplication.cleanInProgress = false;
        }
    }

    /**
     * Children go first because File.delete removes only empty directories; for a plain file
     * listFiles gives null, so it is deleted at once.
     */
    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
