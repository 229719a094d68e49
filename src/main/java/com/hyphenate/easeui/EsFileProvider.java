/*
 * Empty FileProvider subclass, giving the app its own provider class name.
 */
package com.hyphenate.easeui;

import android.support.v4.content.FileProvider;

public class EsFileProvider extends FileProvider {
}
