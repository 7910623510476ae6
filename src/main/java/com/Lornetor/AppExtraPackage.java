package com.Lornetor;

/**
 * The app's second React package; like AppPackage, the JavaScript side names no module or view of
 * it yet.
 */
public class AppExtraPackage extends AppPackage {
}
