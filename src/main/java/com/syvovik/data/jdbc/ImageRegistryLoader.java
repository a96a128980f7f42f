/*
 * Fills the plugin's shared image registry with a descriptor for every ImageKey and
 * OverlayImageKey, each stored under its constant's name. The static initializer decodes three
 * strings once. The first is the folder prefix for plain images, the second is the folder prefix
 * for overlays, and the third is the plugin identifier used to locate the image files.
 */
package com.syvovik.data.jdbc;

import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public final class ImageRegistryLoader {
	private static final String[] strings;

	private final ImageRegistry imageRegistry = JDBCDatasourcePlugin.getPlugin()
		.getImageRegistry();

	static {
		final String[] array = new String[3];
		array[0] = decode("");
		array[1] = decode("");
		array[2] = decode("");
		strings = array;
	}

	// XOR-decodes an embedded string with a five-value repeating key
	private static String decode(final String encoded) {
		// XOR with the same key is its own inverse, so decoding a result again restores the input;
		// interning makes equal results share one instance.
		final char[] charArray = encoded.toCharArray();
		for (int i = 0; i < charArray.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 64;
					break;
				case 2:
					key = 24;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 10;
					break;
			}
			charArray[i] = (char) (charArray[i] ^ key);
		}
		return new String(charArray).intern();
	}

	public void loadImages() {
		for (final ImageKey imageKey : ImageKey.values()) {
			putImage(imageKey.name(), strings[0],
				imageKey.file());
		}
		for (final OverlayImageKey overlayImageKey : OverlayImageKey.values()) {
			putImage(overlayImageKey.name(), strings[1],
				overlayImageKey.file());
		}
	}

	private void putImage(final String key, final String folder, final String fileName) {
		// The resource path is the folder prefix followed directly by the file name, so any
		// separator between them must already end the prefix.
		imageRegistry.put(key, AbstractUIPlugin.imageDescriptorFromPlugin(
			strings[2], String.valueOf(folder) + fileName));
	}
}
