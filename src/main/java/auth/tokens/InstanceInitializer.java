package auth.tokens;

import D8.f_2;

import Fb.Function0;

import Gb.DefaultConstructorMarker;
import Gb.Lambda;

// Creates the lazily initialized shared provider with the default manager.
final class InstanceInitializer extends Lambda implements Function0 {
   public static final InstanceInitializer INSTANCE = new InstanceInitializer();

   InstanceInitializer() {
      super(0);
   }

   @Override
   public final TokenManagerProvider invoke() {
      // Mask 1 makes the constructor substitute the default manager, so the null is never stored.
      return new TokenManagerProvider((f_2)null, 1, (DefaultConstructorMarker)null);
   }
}
