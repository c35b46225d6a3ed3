/*
 * Reports version strings built from the f_2 set the n7 container supplies, plus any entries held
 * by the d_2 registry. The set part is formatted once in the constructor. The registry part is
 * read and formatted again on every a() call.
 */
package components;

import java.util.Iterator;
import java.util.Set;

import eventbus.q_2;

import components.d_2;
import components.f_2;
import components.i_2;

public class VersionInfoComponent implements i_2 {

    private final String versionInfo;
    private final d_2 registry;

    VersionInfoComponent(Set set, d_2 registry) {
        this.versionInfo = formatVersions(set);
        this.registry = registry;
    }

    public static n7.c_2 createComponent() {
        return n7.c_2.c(i_2.class)
                .b(q_2.o(f_2.class))
                .f(componentContainer -> VersionInfoComponent.createInstance(componentContainer))
                .d();
    }

    private static i_2 createInstance(n7.d_2 componentContainer) {
        return new VersionInfoComponent(componentContainer.d(f_2.class), d_2.a());
    }

    /**
     * Joins entries as b()/c() separated by single spaces, with no trailing space; entries (x, 1)
     * and (y, 2) give "x/1 y/2", and an empty set gives an empty string.
     */
    private static String formatVersions(Set versions) {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = versions.iterator();
        while (iterator.hasNext()) {
            f_2 version = (f_2) iterator.next();
            builder.append(version.b());
            builder.append('/');
            builder.append(version.c());
            if (iterator.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }

    @Override
    public String a() {
        // Returns the stored part alone when the registry is empty, which avoids a trailing space.
        if (registry.b().isEmpty()) {
            return versionInfo;
        }

        return versionInfo + " " + formatVersions(registry.b());
    }
}
