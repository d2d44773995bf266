/*
 * One class fills many callback roles, and the kind value fixed at construction picks the branch
 * taken in apply, create and invoke. apply converts its input, create forwards the binding to one
 * of three TransportRegistrar methods, and invoke notifies a Player.Listener. Callers must pass an
 * input whose runtime type fits the chosen kind, because the apply and invoke branches cast
 * without checking.
 */
package app.media3;

import shared.AiEffectPreviewBinding;

import preview.AiEffectPreviewHost;

import common.Report;

import makeup.MakeupCallback;
import makeup.MakeupSetter;

import loading.AiEffectLoadHost;

import aspect.AspectRatioItemViewHolder;

import androidx.media3.common.Player;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.ExoTimeoutException;

import com.fenvaro.camera.makeup.app.GuidePageActivity;
import com.fenvaro.promotion.ads.helper.AspectRatioListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.common.base.Function;
import com.google.common.collect.l3_2;
import com.google.firebase.datatransport.TransportRegistrar;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import measure.HeightSource;
import measure.MeasureHeightsTask;
import androidx.work.impl.model.WorkSpec;

// One callback object whose behaviour is chosen by kind.
public final class SwitchingCallback implements MakeupSetter, AiEffectPreviewHost,

    AiEffectLoadHost, MakeupCallback, Function<Object, Object>, MeasureHeightsTask, listeners.Listener
    , ListenerSet.Event<Object>, forms.OrderComparator, forms.MelriVanType, TabLayoutMediator.TabConfigurationStrategy {


  /**
   * Set once in the constructor; onSuccess, onFormError, onEvent, onFailure and onConfigureTab
   * ignore it.
   */
  public final int kind;

  public SwitchingCallback(int i){
    this.kind = i;
  }


  @Override
  public void onSuccess() {
     AspectRatioItemViewHolder holder = AspectRatioListFragment.holder;
  }

  @Override
  public Object apply(Object input) {
    // Kinds 26 and 27 pick lowerBound and upperBound. The default also returns lowerBound, so
    // every kind besides 6, 14, 17 and 27 behaves like 26.
    switch (kind) {
      case 6:{
        Report report = (Report) input;
        transforms.ReportTransforms.DEFAULT.getClass();
        // Encodes the report to a String with the shared ReportJsonEncoder, then returns that
        // string's UTF-8 bytes as a byte[].
        return ReportJsonEncoder.INSTANCE.encode(report).getBytes(Charset.forName("UTF-8"));
      }

      case 14:
        return new wrappers.HeightSourceAdapter((HeightSource) input);

      case 17: {
        List list = (List) input;
        ArrayList result = null;
        // A null list returns null, not an empty list. Each item must be a WorkSpec.WorkInfoPojo.
        if (list != null) {
          result = new ArrayList(list.size());
          for (Object item : list) {
            // The result keeps the input's order and size; a null element throws
            // NullPointerException at toWorkInfo.
            result.add(((WorkSpec.WorkInfoPojo) item).toWorkInfo());
          }
        }
        return result;
      }

      case 26: {
        return ((l3_2) input).lowerBound();
      }

      case 27: {
        return ((l3_2) input).upperBound();
      }

      default:

        return ((l3_2) input).lowerBound();
    }
  }

  @Override
  public void onFormError(consent.FormError error) {
    AspectRatioItemViewHolder holder = AspectRatioListFragment.holder;
  }

  @Override
  public void onFailure(Exception e) {
  }


  @Override
  public boolean onEvent(int first, int second, int third, int fourth, int fifth) {
    return false;
}

  @Override
  public Object create(AiEffectPreviewBinding container) {
    // Kind 7 maps to c and kind 8 to b; any other kind, including those used by apply, falls
    // through to a.
    switch (kind) {
      case 7: {
        return TransportRegistrar.c(container);
      }
      case 8: {
        return TransportRegistrar.b(container);
      }
      default:{
        return TransportRegistrar.a(container);
      }
    }
  }

  @Override
  public void invoke(Object input) {

    // Kind 15 reports a failure: a timeout wrapped as an unexpected ExoPlaybackException is passed
    // to onPlayerError.
    switch (kind) {
      case 15:{
        Player.Listener listener = (Player.Listener) input;
        ExoTimeoutException timeout = new ExoTimeoutException(1);
        // 1003: timeout error code
        listener.onPlayerError(ExoPlaybackException.createForUnexpected(timeout, 1003));
       break;
      }

      // Every kind other than 15 reports the first rendered frame, so the input must be a
      // Player.Listener for those kinds as well.
      default:
        ((Player.Listener) input).onRenderedFirstFrame();
        break;
    }
  }


  @Override
  public void onConfigureTab(TabLayout.Tab tab, int position) {
    List pages = GuidePageActivity.pages;
  }
}
