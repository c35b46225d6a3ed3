/*
 * A wrapper over a Context and its PackageManager covering permission checks, app info, labels and
 * icons, instant-app checks on the calling uid, and an AppOpsManager package check. Each method
 * queries the platform afresh. Lookups of unknown packages pass NameNotFoundException on to the
 * caller.
 */
package app.packages;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;

import androidx.core.util.Pair;

import com.google.android.gms.common.util.PlatformVersion;

public class PackageHelper {
    protected final Context context;

    public PackageHelper(Context context) {
        this.context = context;
    }

    public int checkCallingPermission(String permission) {
        // Checks the current IPC caller, or this app itself outside a call, and returns a
        // PackageManager grant or deny constant.
        return context.checkCallingOrSelfPermission(permission);
    }

    public int checkPackagePermission(String permission, String packageName) {
        return context.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo getApplicationInfo2(String packageName, int type) throws PackageManager.NameNotFoundException {
        // type is passed on unchanged as the PackageManager flags.
        return context.getPackageManager().getApplicationInfo(packageName, type);
    }

    public CharSequence getAppLabel(String packageName) throws PackageManager.NameNotFoundException {
        // Flags 0 fetch only the basic ApplicationInfo needed for the label.
        return context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public Pair<CharSequence, android.graphics.drawable.Drawable> getAppDisplayInfo(String packageName) throws PackageManager.NameNotFoundException {
        // A single lookup feeds both the label and the icon, so the pair always describes the same
        // package.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
        return Pair.create(context.getPackageManager().getApplicationLabel(info), context.getPackageManager().getApplicationIcon(info));
    }

    public PackageInfo getPackageInfo2(String packageName, int type) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, type);
    }

    /**
     * Calls from this app's own uid use the cached self-check. Other callers are looked up by uid
     * name. They count as not instant when PlatformVersion.isAtLeastO() is false or the uid has no name.
     */
    public boolean isCallerInstantApp() {
        if (Binder.getCallingUid() == android.os.Process.myUid())
            return InstantAppChecker.isInstantApp2(context);
        if (PlatformVersion.isAtLeastO()) {
            String str = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (str != null) return context.getPackageManager().isInstantApp(str);
        }
        return false;
    }

    /**
     * Returns true when checkPackage accepts that uid for the package, and false when it throws
     * SecurityException.
     */
    public final boolean checkAppOpsPackage(int uid, String packageName) {
        try {
            AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService("appops");
            if (appOpsManager != null) {
                appOpsManager.checkPackage(uid, packageName);
                return true;
            }
        } catch (SecurityException securityException) {
            return false;
        }
        // Reached only when getSystemService returned null, since the try block returns in every
        // other case.
        throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
    }
}
