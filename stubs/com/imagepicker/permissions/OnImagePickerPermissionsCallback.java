// Stand-in for the image-picker library's activity interface: the activity hands the library's
// permission listener the results of the permissions it asked for.
package com.imagepicker.permissions;

import com.facebook.react.modules.core.PermissionListener;

public interface OnImagePickerPermissionsCallback {
    void setPermissionListener(PermissionListener listener);
}
