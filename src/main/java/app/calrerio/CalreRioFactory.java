package app.calrerio;

import Fb.a_2;

import Rb.P_2;

import W.r0_2;

import picker.PickerViewModel;

/**
 * Holds the five values and calls CalreRioScreenActions.run with them on every invoke. Nothing
 * is cached between calls.
 */
public final class CalreRioFactory implements a_2 {
    public final P_2 scope;
    public final CalreRioScreen screen;
    public final PickerViewModel viewModel;
    public final r0_2 firstState;
    public final r0_2 secondState;

    public CalreRioFactory(P_2 scope, CalreRioScreen screen, PickerViewModel viewModel, r0_2 firstState, r0_2 secondState) {
        this.scope = scope;
        this.screen = screen;
        this.viewModel = viewModel;
        this.firstState = firstState;
        this.secondState = secondState;
    }

    @Override
    public final Object invoke() {
        return CalreRioScreenActions.run(scope, screen, viewModel, firstState, secondState);
    }
}
