/*
 * Builds n7.c_2 components that each provide an f_2 holding a name and a version. libraryComponent
 * fixes both strings up front. contextualComponent declares a Context dependency and leaves the
 * version to a VersionProvider, called when the container creates the component.
 */
package components;

import android.content.Context;

import eventbus.q_2;

import components.f_2;

public abstract class LibraryComponents {

    public static n7.c_2 libraryComponent(String name, String versionString) {
        return n7.c_2.l(f_2.a(name, versionString), f_2.class);
    }

    public static n7.c_2 contextualComponent(final String name, final VersionProvider versionProvider) {
        return n7.c_2.m(f_2.class).b(q_2.k(Context.class))
                .f(componentContainer -> createLibraryVersion(name, versionProvider, componentContainer))
                .d();
    }

    private static f_2 createLibraryVersion(String name, VersionProvider versionProvider,
                                            n7.d_2 componentContainer) {
        // The container's Context reaches provide typed as Object.
        return f_2.a(name, versionProvider.provide((Context) componentContainer.a(Context.class)));
    }

    public interface VersionProvider {

        String provide(Object context);
    }
}
