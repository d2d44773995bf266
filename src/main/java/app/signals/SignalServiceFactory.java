/*
 * Builds one of three objects on each h() call, chosen by kind, from contextProvider and
 * dependency. Kind 0 makes the work-model z_2 from a Context and a VersionInfoParcel. Kind 1 makes
 * a v_2 with the collected client flags, and any other kind makes the signal-generation z_2. The
 * dependency's runtime type must match the kind: Ve_2 for kinds 0 and 1, LD otherwise.
 */
package app.signals;

import shared.ClientRegistry;

import android.content.Context;

import androidx.work.impl.model.z_2;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.nonagon.signalgeneration.v_2;
import com.google.android.gms.internal.ads.Hs;
import com.google.android.gms.internal.ads.LD;
import com.google.android.gms.internal.ads.MD;
import com.google.android.gms.internal.ads.O7_2;
import com.google.android.gms.internal.ads.Qk;
import com.google.android.gms.internal.ads.RD;
import com.google.android.gms.internal.ads.S7_2;
import com.google.android.gms.internal.ads.Ve_2;
import com.google.android.gms.internal.ads.yd_2;
import com.google.android.gms.internal.ads.zd_2;

import java.util.ArrayList;

// Creates the object selected by kind from the two providers.
public final class SignalServiceFactory implements MD{

  public final int kind;

  public final Ve_2 contextProvider;
  public final RD dependency ;

  public SignalServiceFactory(Ve_2 contextProvider, RD dependency, int i){
    this.kind = i;
    this.contextProvider = contextProvider;
    this.dependency = dependency;
  }

  public final Object h() {
    RD dependency = this.dependency ;
    Ve_2 provider = this.contextProvider ;
    switch (kind) {
      case 0:
        Context appContext = (Context)provider.h();
        VersionInfoParcel versionInfo = (VersionInfoParcel)((Ve_2) dependency ).h();
        return new z_2(appContext, versionInfo);

      case 1:
        Context context = (Context)provider.a();
        O7_2 flag = S7_2.a;
        // Fetched from ClientRegistry.INSTANCE each time h() runs with kind 1.
        ArrayList values = ClientRegistry.INSTANCE.flags.collect();
        VersionInfoParcel versionInfoParcel = (VersionInfoParcel) ((Ve_2) dependency).b();
        return new v_2(context,values,versionInfoParcel);

      default: {
        Context defaultContext = (Context) provider.a();
        Qk service = (Qk) ((LD) dependency).h();
        yd_2 config = (yd_2) zd_2.a;
        Hs.q(config);
        // Spelled out in full because the imported z_2 from androidx.work.impl.model already
        // claims the short name.
        return new com.google.android.gms.ads.nonagon.signalgeneration.z_2(defaultContext, service,config);
      }
    }
  }

}
