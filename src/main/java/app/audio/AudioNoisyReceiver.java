/*
 * Forwards the system's audio-becoming-noisy broadcast to one AudioNoisyListener at a time.
 * register stores the listener and then registers with the application context. unregister resets
 * the listener to NO_OP before unregistering, so a broadcast that arrives in between reaches no
 * caller.
 */
package app.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioNoisyReceiver extends BroadcastReceiver {

  private final Context appContext;
  private AudioNoisyListener listener;

  public AudioNoisyReceiver(Context appContext) {
    this.listener = AudioNoisyListener.NO_OP;
    // The application context is kept so the registration is not bound to the component that built
    // this receiver.
    this.appContext = appContext.getApplicationContext();
  }

  public void unregister() {
    listener = AudioNoisyListener.NO_OP;
    try {
      appContext.unregisterReceiver(this);
    } catch (Exception e) {
      // Ignored, e.g. when the receiver was not registered
    }
  }

  public void register(AudioNoisyListener listener) {
    this.listener = listener;
    IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    appContext.registerReceiver(this, intentFilter);
  }

  @Override public void onReceive(Context context, Intent intent) {
    if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
      listener.onAudioBecomingNoisy();
    }
  }
}
