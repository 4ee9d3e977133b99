/*
 * Subclasses the AndroidX FileProvider without adding any behaviour.
 */
package ca.zennera.perijamini.presentation.file_providers;

import androidx.core.content.FileProvider;

public final class MyShareFileProvider extends FileProvider {

}
