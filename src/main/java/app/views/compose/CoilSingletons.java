/*
 * Keeps two lambdas, built once at class load by c_2.b around GoBackIconContent and
 * ActionBarButtonContent, each under the same key its draw method passes to Q.
 */
package app.views.compose;

import Fb.p_2;

import e0.c_2;

public final class CoilSingletons {
  public static final CoilSingletons INSTANCE = new CoilSingletons();
  private static p_2 lambda_1 = c_2.b(-2043490064, false, GoBackIconContent.INSTANCE);
  private static p_2 lambda_2 = c_2.b(384692444, false, ActionBarButtonContent.INSTANCE);

  public final p_2 getGoBackIcon$app_playstoreRelease() {
    return lambda_1;
  }

  public final p_2 getActionBarButton$app_playstoreRelease() {
    return lambda_2;
  }
}
