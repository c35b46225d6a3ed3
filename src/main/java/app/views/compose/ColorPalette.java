/*
 * Holds the app's color values as long constants built once at class load, plus helpers that build
 * colors from packed ints. The static getters read the private fields, and Companion, reached
 * through the companion field, forwards to those getters. Both paths therefore return the same
 * values, except where a Companion getter maps to a differently named field. The alpha helpers
 * split an int into channels and rebuild a color through p0.C0_2.c.
 */
package app.views.compose;

import Gb.DefaultConstructorMarker;

import Kb.c_2;
import Kb.d_2;

public abstract class ColorPalette {
  public static final Companion companion = new Companion((DefaultConstructorMarker)null);
  /**
   * primary, primaryVariant, secondary and onSecondary come from A0_2.b and the rest from C0_2.d
   * with fixed numbers; onSecondary is the same A0_2.b.f() value the action-bar icon uses as its
   * tint.
   */
  private static final long primary = p0.A0_2.b.e();
  private static final long primaryVariant = p0.A0_2.b.d();
  private static final long gray = p0.C0_2.d(4290076415L);
  private static final long darkGray = p0.C0_2.d(4279505940L);
  private static final long secondary = p0.A0_2.b.a();
  private static final long onSecondary = p0.A0_2.b.f();
  private static final long red = p0.C0_2.d(4294934402L);
  /**
   * These final fields are left blank here and assigned in the static block below, which runs
   * after the initializers above it.
   */
  private static final long green;
  private static final long blue;
  private static final long amber;
  private static final long teal;
  private static final long purple;
  private static final long indigo;
  private static final long pink;
  private static final long cyan;
  private static final long brown;

  static {
    green = p0.C0_2.d(4294177779L);
    blue = p0.C0_2.d(4292796126L);
    amber = p0.C0_2.d(4291677645L);
    teal = p0.C0_2.d(4290624957L);
    purple = p0.C0_2.d(4288256409L);
    indigo = p0.C0_2.d(4286743170L);
    pink = p0.C0_2.d(4285229931L);
    cyan = p0.C0_2.d(4281742902L);
    brown = p0.C0_2.d(4280361249L);
  }

  public static final long getDarkGray() {
    return darkGray;
  }

  public static final long getGreen() {
    return green;
  }

  public static final long getBlue() {
    return blue;
  }

  public static final long getAmber() {
    return amber;
  }

  public static final long getTeal() {
    return teal;
  }

  public static final long getPurple() {
    return purple;
  }

  public static final long getIndigo() {
    return indigo;
  }

  public static final long getPink() {
    return pink;
  }

  public static final long getCyan() {
    return cyan;
  }

  public static final long getBrown() {
    return brown;
  }

  public static final long getGray() {
    return gray;
  }

  public static final long getSecondary() {
    return secondary;
  }

  public static final long getRed() {
    return red;
  }

  public static final long getPrimaryVariant() {
    return primaryVariant;
  }

  public static final long getPrimary() {
    return primary;
  }

  public static final long getOnSecondary() {
    return onSecondary;
  }

  public static final class Companion {
    private Companion() {
    }

    /**
     * Takes red from bits 16–23, green from bits 8–15 and blue from bits 0–7 of argb, ignoring its
     * top byte, then scales alpha by 255 and truncates. Example: 0x00FF8000 with 0.5 gives
     * channels 255, 128, 0 and alpha (int)127.5 = 127. Nothing here clamps alpha, so a value
     * outside 0–1 yields an int outside 0–255.
     */
    public final long argbWithAlpha(int argb, float alpha) {
      return p0.C0_2.c(argb >> 16 & 255, argb >> 8 & 255, argb & 255, (int)(255 * alpha));
    }

    /**
     * Divides percent by 100 first, so 40 becomes 0.4 and gives alpha 102.
     */
    public final long argbWithPercent(int argb, int percent) {
      return this.argbWithAlpha(argb, (float)percent / 100.0F);
    }

    /**
     * When defaultMask has the bit with value 2 set, percent becomes 100 and alpha comes out as
     * 255.
     */
    public static long argbWithPercent(Companion $this, int argb, int percent, int defaultMask, Object marker) {
      if ((defaultMask & 2) != 0) {
        percent = 100;
      }

      return $this.argbWithPercent(argb, percent);
    }

    /**
     * Returns the darkGray field, not gray; getGrayShade below is the Companion getter that
     * returns gray.
     */
    public final long getGray() {
      return ColorPalette.getDarkGray();
    }

    public final long getGreen() {
      return ColorPalette.getGreen();
    }

    public final long getBlue() {
      return ColorPalette.getBlue();
    }

    public final long getAmber() {
      return ColorPalette.getAmber();
    }

    public final long getTeal() {
      return ColorPalette.getTeal();
    }

    public final long getPurple() {
      return ColorPalette.getPurple();
    }

    public final long getIndigo() {
      return ColorPalette.getIndigo();
    }

    public final long getPink() {
      return ColorPalette.getPink();
    }

    public final long getCyan() {
      return ColorPalette.getCyan();
    }

    public final long getBrown() {
      return ColorPalette.getBrown();
    }

    public final long getGrayShade() {
      return ColorPalette.getGray();
    }

    public final long getSecondary() {
      return ColorPalette.getSecondary();
    }

    public final long getRed() {
      return ColorPalette.getRed();
    }

    public final long getPrimaryVariant() {
      return ColorPalette.getPrimaryVariant();
    }

    public final long getPrimary() {
      return ColorPalette.getPrimary();
    }

    public final long getOnSecondary() {
      return ColorPalette.getOnSecondary();
    }

    /**
     * Passes the current time in milliseconds to d_2.a, then uses three d(255) results as the
     * color channels with 255 as the fourth argument. Calls made in the same millisecond give
     * d_2.a the same input.
     */
    public final long getRandomColor() {
      c_2 rgb = d_2.a(System.currentTimeMillis());
      return p0.C0_2.c(rgb.d(255), rgb.d(255), rgb.d(255), 255);
    }

    Companion(DefaultConstructorMarker $constructor_marker) {
      this();
    }
  }
}
