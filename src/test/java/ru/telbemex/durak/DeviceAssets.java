package ru.telbemex.durak;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.AssetManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.IOException;
import java.util.TreeSet;

/**
 * Stand-in for the device's asset listing: Robolectric lists a folder's nested files
 * ("default/1_0.png") where a device lists the folder's own entries ("default"), sorted.
 */
@Implements(AssetManager.class)
public class DeviceAssets extends ShadowArscAssetManager14 {

	@RealObject
	private AssetManager assets;

	@Implementation
	public String[] list(String path) throws IOException {
		TreeSet<String> names = new TreeSet<>();
		for (String name : reflector(Lister.class, assets).list(path)) {
			names.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
		}
		return names.toArray(new String[0]);
	}

	@ForType(AssetManager.class)
	interface Lister {
		@Direct
		String[] list(String path) throws IOException;
	}
}
