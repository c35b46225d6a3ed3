/*
 * Holds integer resource identifiers as compile-time constants, grouped into nested classes by
 * resource kind, so other code can name one drawable and several raw resources by field. Each
 * class here has only a private constructor, so none can be instantiated, and the fields are read
 * statically.
 */
package com.amazonaws.ivs.broadcast;

public final class R_2 {
  private R_2() {}

  public static final class drawable {
    private drawable() {}

    public static final int ivs_broadcast_capture_notification_small = 2131231114;
  }

  /**
   * The raw identifiers rise by one from es2_base (2131951619) through es3_y420p_nv12
   * (2131951636), while keep stands apart at 2131951639.
   */
  public static final class raw {
    private raw() {}

    public static final int es2_base = 2131951619;

    public static final int es2_bgra_bgra = 2131951620;

    public static final int es2_bgra_nv12 = 2131951621;

    public static final int es2_imc4_bgra = 2131951622;

    public static final int es2_nv12_bgra = 2131951623;

    public static final int es2_nv12_nv12 = 2131951624;

    public static final int es2_rgba_bgra = 2131951625;

    public static final int es2_y420p_bgra = 2131951626;

    public static final int es2_y420p_nv12 = 2131951627;

    public static final int es3_base = 2131951628;

    public static final int es3_bgra_bgra = 2131951629;

    public static final int es3_bgra_nv12 = 2131951630;

    public static final int es3_imc4_bgra = 2131951631;

    public static final int es3_nv12_bgra = 2131951632;

    public static final int es3_nv12_nv12 = 2131951633;

    public static final int es3_rgba_bgra = 2131951634;

    public static final int es3_y420p_bgra = 2131951635;

    public static final int es3_y420p_nv12 = 2131951636;

    public static final int keep = 2131951639;
  }
}
