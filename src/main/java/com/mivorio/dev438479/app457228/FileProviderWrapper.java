/*
 * Subclasses the support FileProvider, adding no behavior.
 */
package com.mivorio.dev438479.app457228;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider
{
}
