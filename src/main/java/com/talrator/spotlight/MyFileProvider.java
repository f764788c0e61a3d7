/*
 * FileProvider subclass adding no behavior; it inherits content-URI file sharing.
 */
package com.talrator.spotlight;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
