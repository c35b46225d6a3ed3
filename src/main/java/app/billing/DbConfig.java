/*
 * Holds the database file name and, after prepareDirectory runs, the directory of that file as
 * reported by Context.getDatabasePath. DbManager joins the two into the path it opens, so
 * prepareDirectory must run first; until then getDbDir returns null.
 */
package app.billing;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public final class DbConfig {
    public static final DbConfig instance = new DbConfig();
    public static final int version = 8;

    @Nullable
    private static String dbDir;

    @NotNull
    private static String dbName = "pocketdols.db";

    private DbConfig() {
    }

    @Nullable
    public final String getDbDir() {
        return dbDir;
    }

    @NotNull
    public final String getDbName() {
        return dbName;
    }

    public final void prepareDirectory(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        File databasePath = context.getDatabasePath(dbName);
        dbDir = databasePath.getParent();
        if (databasePath.exists()) {
            new File(dbDir).mkdirs();
        }
    }
}
