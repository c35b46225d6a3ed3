/*
 * Keeps one lambda, built once at class load by c_2.b around EmptyComposeContent, for its getter
 * to return.
 */
package app.views.compose;

import Fb.q_2;

import e0.c_2;

public final class ComposeSingletons {
  public static final ComposeSingletons INSTANCE = new ComposeSingletons();
  private static q_2 lambda_1 = c_2.b(-1511540891, false, EmptyComposeContent.INSTANCE);

  public final q_2 getComposeContent$app_playstoreRelease() {
    return lambda_1;
  }
}
