package gov.brivonia.commons.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Lookups in both directions of a map.
 */
public final class MapUtil {

	private MapUtil() {
	}

	/**
	 * The values of the given keys, in key order; keys not in the map are skipped.
	 */
	public static <K, V> List<V> getValuesByKeys(Map<K, V> map, Collection<K> keys) {
		List<V> values = new ArrayList<V>();
		for (K key : keys) {
			if (map.containsKey(key)) {
				values.add(map.get(key));
			}
		}
		return values;
	}

	/**
	 * The keys mapped to the given values, in value order; values not in the map are skipped,
	 * and a value under several keys gives all of them.
	 */
	public static <K, V> List<K> getKeysByValues(Map<K, V> map, Collection<V> values) {
		List<K> keys = new ArrayList<K>();
		for (V value : values) {
			for (Map.Entry<K, V> e : map.entrySet()) {
				if (value == null ? e.getValue() == null : value.equals(e.getValue())) {
					keys.add(e.getKey());
				}
			}
		}
		return keys;
	}
}
