/*
 * Maps entity ids to render scale factors in a concurrent map. Any value from 0.99 to 1.01 removes
 * the entry instead, so hasScale is true only for scales that differ visibly from 1, and getScale
 * falls back to 1.0.
 */
package com.valbevo.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClientScaleTracker {
	private static final Map<Integer, Float> scales = new ConcurrentHashMap<>();

	public static void setScale(int entityId, float scale) {
		if (scale <= 1.01f && scale >= 0.99f) {
			scales.remove(entityId);
		} else {
			scales.put(entityId, scale);
		}
	}

	public static float getScale(int entityId) {
		return scales.getOrDefault(entityId, 1.0f);
	}

	public static boolean hasScale(int entityId) {
		return scales.containsKey(entityId);
	}
}
