package app.views.compose;

import l3.l_2;

/**
 * Groups three values passed around together. They are private with getters only, so they are
 * fixed once built.
 */
public final class SharedTransitionHolder {
    private l_2 navController;
    private androidx.compose.animation.q_2 sharedTransitionScope;
    private r.e_2 animateScope;

    public SharedTransitionHolder(l_2 navController, androidx.compose.animation.q_2 sharedTransitionScope, r.e_2 animateScope) {
        // Each argument is passed to the same check under its own name before any field is set.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(navController, "navController");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(sharedTransitionScope, "sharedTransitionScope");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(animateScope, "animateScope");
        this.navController = navController;
        this.sharedTransitionScope = sharedTransitionScope;
        this.animateScope = animateScope;
    }

    public final l_2 getNavController() {
        return this.navController;
    }

    public final androidx.compose.animation.q_2 getSharedTransitionScope() {
        return this.sharedTransitionScope;
    }

    public final r.e_2 getAnimateScope() {
        return this.animateScope;
    }
}
