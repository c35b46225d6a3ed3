/*
 * Bundles a NavHostController, a SharedTransitionScope and an AnimatedContentScope so they can
 * travel together, exposing them through getters only. The fields are not final, but nothing in
 * this class reassigns them after construction.
 */
package app.views.compose;


public final class SharedTransitionHolder {
    private androidx.navigation.NavHostController navController;
    private androidx.compose.animation.SharedTransitionScope sharedTransitionScope;
    private androidx.compose.animation.AnimatedContentScope animateScope;

    /**
     * All three references are checked as non-null at construction, so each getter returns a
     * non-null value unless something outside this class writes the field.
     */
    public SharedTransitionHolder(androidx.navigation.NavHostController navController, androidx.compose.animation.SharedTransitionScope sharedTransitionScope, androidx.compose.animation.AnimatedContentScope animateScope) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navController, "navController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sharedTransitionScope, "sharedTransitionScope");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animateScope, "animateScope");
        this.navController = navController;
        this.sharedTransitionScope = sharedTransitionScope;
        this.animateScope = animateScope;
    }

    public final androidx.navigation.NavHostController getNavController() {
        return this.navController;
    }

    public final androidx.compose.animation.SharedTransitionScope getSharedTransitionScope() {
        return this.sharedTransitionScope;
    }

    public final androidx.compose.animation.AnimatedContentScope getAnimateScope() {
        return this.animateScope;
    }
}
