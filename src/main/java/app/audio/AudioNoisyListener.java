package app.audio;

/**
 * Gets called when the audio output is about to become noisy, for example
 * when headphones are disconnected.
 */
public interface AudioNoisyListener {

  /** Can be implemented to handle the audio stream changes appropriately. */
  void onAudioBecomingNoisy();


  /**
   * Listener that does nothing, used while no other listener is registered.
   */
  AudioNoisyListener NO_OP = new AudioNoisyListener() {
    // Intentionally empty, so the receiver can call its listener without checking whether one is
    // set.
    @Override public void onAudioBecomingNoisy() {
      // No-op;
    }
  };

}
