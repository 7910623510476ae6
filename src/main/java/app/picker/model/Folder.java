/*
 * Serializable holder for a folder's name and path, plus an item count that starts at 0 and is
 * filled in later through setCount.
 */
package app.picker.model;

import java.io.Serializable;

public class Folder implements Serializable {

  private String name;
  private int count;
  private String path;

  public Folder(String name, String path) {
    this.name = name;
    this.path = path;
  }

  public String getName() {
    return this.name;
  }

  public int getCount() {
    return this.count;
  }

  public String getPath() {
    return this.path;
  }

  public void setCount(int count){
    this.count = count;
  }

  public void setPath(String path) {
    this.path = path;
  }

}
