/*
 * Holds one f_2 manager and exposes a process-wide provider that is created on first use. The
 * Companion's getInstance reads a lazy value. Its initializer, InstanceInitializer, builds the
 * provider through the masked constructor with bit 0 set, so the shared instance always uses the
 * manager returned by g_2.e.a().
 */
package auth.tokens;

import D8.f_2;
import D8.g_2;

import Gb.DefaultConstructorMarker;
import Gb.G_2;
import Gb.Intrinsics;
import Gb.Reflection;

import Nb.KProperty;

import rb.Lazy;
import rb.LazyKt;

public final class TokenManagerProvider {
   public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
   /**
    * Not built until getInstance first asks for it; later calls return that same provider.
    */
   private static final Lazy instanceLazy = LazyKt.lazy(InstanceInitializer.INSTANCE);
   private f_2 manager;

   public TokenManagerProvider(f_2 manager) {
      Intrinsics.i(manager, "manager");
      this.manager = manager;
   }

   // Bit 0 of the mask selects the default manager instead of the given one.
   public TokenManagerProvider(f_2 manager, int mask, DefaultConstructorMarker marker) {
      // InstanceInitializer passes a null manager together with mask 1, so that null is replaced
      // before it reaches the field.
      this((mask & 1) != 0 ? g_2.e.a() : manager);
   }

   public static final Lazy getProvider()  {
      return instanceLazy;
   }

   public final f_2 getManager() {
      return this.manager;
   }

   public static final class Companion {
      static final KProperty[] delegatedProperties = new KProperty[]{Reflection.h(new G_2(Reflection.b(Companion.class), "instance", "getInstance()Lcom/kakao/sdk/auth/TokenManagerProvider;"))};

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Each call returns the one provider built on the first call.
       */
      public final TokenManagerProvider getInstance() {
         Lazy lazy = TokenManagerProvider.getProvider();
         KProperty property = delegatedProperties[0];
         return (TokenManagerProvider)lazy.getValue();
      }
   }
}
