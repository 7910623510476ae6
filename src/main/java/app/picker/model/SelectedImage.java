/*
 * Serializable record of an image path and its selection position. Only path is marked with Gson's
 * Expose, and selectedIndex stays -1 until it is set.
 */
package app.picker.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SelectedImage implements Serializable {
  @Expose
  private String path;
  private int selectedIndex = -1;

  public SelectedImage(String name, String path) {
    this.path = path;
  }

  public int getSelectedIndex() {
    return this.selectedIndex;
  }

  public String getPath() {
    return this.path;
  }

  public void setSelectedIndex(int selectedIndex) {
    this.selectedIndex = selectedIndex;
  }
}
