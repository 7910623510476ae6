/*
 * Collects picker options through chained setters and launches LocalFoldersActivity for a result.
 * The options travel as the intent extras STYLE, MAX_SIZE, AVAILABLE_SIZE and ALLOW_MULTIPLE.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;

import com.ixvobex.image_picker.folders.LocalFoldersActivity;

public class ImagePicker {
  private int maxSize = 1;
  private int availableSize = 1;
  private int style;
  private boolean allowMultiple;
  private Activity activity;

  public ImagePicker(Activity activity) {
    this.activity = activity;
  }

  public static ImagePicker from(Activity activity) {
    return new ImagePicker(activity);
  }

  /**
   * Turning multiple off forces both sizes back to 1, so call order matters. setMaxSize(5) before
   * setAllowMultiple(false) ends at 1, while calling it after keeps 5.
   */
  public ImagePicker setAllowMultiple(boolean allowMultiple) {
    this.allowMultiple = allowMultiple;
    if (!allowMultiple) {
      this.setMaxSize(1);
      this.setAvailableSize(1);
    }
    return this;
  }

  public ImagePicker setAvailableSize(int availableSize) {
    this.availableSize = availableSize;
    return this;
  }

  public ImagePicker setMaxSize(int maxSize) {
    this.maxSize = maxSize;
    return this;
  }

  public void start(int requestCode) {
    Intent intent = new Intent(activity, LocalFoldersActivity.class);

    intent.putExtra("STYLE", this.style);
    intent.putExtra("MAX_SIZE", this.maxSize);
    intent.putExtra("AVAILABLE_SIZE", this.availableSize);
    intent.putExtra("ALLOW_MULTIPLE", this.allowMultiple);

    // The result returns through the calling activity's onActivityResult with this requestCode.
    activity.startActivityForResult(intent, requestCode);
  }
}
