/*
 * Builds one paging flow when the view model is constructed, from a y_2 configuration and a lambda
 * that x_2 calls when it needs a paging source. Each call wraps whatever pagingSourceFactory holds
 * at that moment in a new ServerConnector and remembers it. invalidatePagingSource then calls d()
 * on that most recent source. The factory is read when a source is requested, not at construction,
 * so setting it after construction still reaches sources created later.
 */
package app.views.compose;

import androidx.lifecycle.ViewModel;

import o3.D_2;
import o3.x_2;
import o3.y_2;

public final class PagingViewModel extends ViewModel {
    private Fb.p_2 pagingSourceFactory;
    private final Ub.e_2 pagingFlow;
    private ServerConnector pagingSource;

    public PagingViewModel() {
        // The lambda is only stored here; createPagingSource runs later, on each source request
        // made by the pager.
        this.pagingFlow = new x_2(new y_2(30, 0, false, 30, 0, 0, 54, null), null, () -> createPagingSource(this), 2, null).a();
    }

    public final Fb.p_2 getPagingSourceFactory() {
        return this.pagingSourceFactory;
    }

    public final void setPagingSourceFactory(Fb.p_2 pagingSourceFactory) {
        this.pagingSourceFactory = pagingSourceFactory;
    }

    public final Ub.e_2 getPagingFlow() {
        return this.pagingFlow;
    }

    /**
     * Replaces pagingSource each time, so only the newest ServerConnector stays reachable from
     * this view model.
     */
    private static final D_2 createPagingSource(PagingViewModel viewModel) {
        Fb.p_2 factory = viewModel.pagingSourceFactory;
        Gb.t_2.e(factory);
        ServerConnector serverConnector = new ServerConnector(factory);
        viewModel.pagingSource = serverConnector;
        return serverConnector;
    }

    /**
     * Does nothing until a source has been created; after that it calls d() on the newest
     * ServerConnector only, leaving earlier ones untouched.
     */
    public final void invalidatePagingSource() {
        D_2 source;
        ServerConnector current = this.pagingSource;
        if (current != null) {
            ServerConnector serverConnector = this.pagingSource;
            if (serverConnector == null) {
                Gb.t_2.z("pagingSource");
                source = null;
            } else {
                source = serverConnector;
            }
            source.d();
        }
    }
}
